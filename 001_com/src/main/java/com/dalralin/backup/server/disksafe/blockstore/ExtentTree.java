/*
 * Keeps a set of integer ranges inside a fixed domain as (start, length) rows in a temporary table
 * that each instance creates under a random name, and answers bit-set style questions about which
 * indexes are covered. The constructor creates the table and prepares five reusable statements,
 * which the private helpers bind, step and reset. set extends or inserts a row and then folds
 * following overlapping or adjacent rows into it, so rows stay sorted by start and disjoint. The
 * negate and AND operations build a second tree, drop their own table, adopt the other table's
 * name and re-prepare statements. Callers must close iterators they obtain and call close to drop
 * the table.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;

import java.util.UUID;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ExtentTree {

	/**
	 * ExtentTree stores a set of extents, or sub-ranges, of integers in a
	 * temporary database table, coalescing adjacent and overlapping ranges.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ExtentTree.class);
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(ExtentTree.class);
	private R1DBConnection connection;
	private String tableName;
	
	/**
	 * Bounds of the represented domain, not of any stored extent; for example start 10 and length
	 * 5 give smallest 10 and largest 14, and length 0 makes isRepresented false for every index.
	 */
	private long start;
	private long length;
	
	/**
	 * The SQL of these statements embeds tableName, so they must be disposed and prepared again
	 * whenever tableName changes.
	 */
	R1DBStatement floorStatement;
	R1DBStatement higherStatement;
	R1DBStatement insertStatement;
	R1DBStatement deleteStatement;
	R1DBStatement updateStatement;
	
	public ExtentTree(R1DBConnection conn, long val, long valLen) throws R1DBException {
		if (valLen < 0) {
			throw new IllegalArgumentException();
		}

		connection = conn;
		start = val;
		length = valLen;
		
		//create a table name
		UUID tableUUID = UUID.randomUUID();
		// Hyphens are replaced because they are not allowed in an unquoted SQL identifier; the
		// random UUID keeps tables of several trees on one connection apart.
		tableName = "extent_tree_" + tableUUID.toString().replace('-', '_');
		createTable();
		prepareStatements();
	}
	
	private void createTable() throws R1DBException{
		// The primary key on start forbids two rows with the same start; set keeps to this by
		// extending the floor row instead of inserting when the new range begins inside it or
		// right after it.
		String sql = "CREATE TEMPORARY TABLE "+this.tableName+"( "+
				" start INTEGER NOT NULL, "+
				" length INTEGER NOT NULL, "+
				" PRIMARY KEY(start))";
		R1DBStatement stmt = connection.prepare(sql,false);
		try{
			stmt.stepThrough();
		}finally{
			stmt.dispose();
		}
		
		
	}
	private void prepareStatements() throws R1DBException{
		
		// floor picks the row with the greatest start not above the index, the only row that can
		// contain it; higher picks the first row starting strictly after the index.
		String floorSQL = "SELECT start, length FROM "+this.tableName+" WHERE start <= ? ORDER BY start DESC LIMIT 1";
		String higherSQL = "SELECT start, length FROM "+this.tableName+" WHERE start > ? ORDER BY start ASC LIMIT 1";
		String insertSQL = "INSERT INTO "+this.tableName+" (start, length) VALUES (?,?)";
		String deleteSQL = "DELETE FROM "+this.tableName+" WHERE start = ? AND length = ?";
		String updateSQL = "UPDATE "+this.tableName+" SET length = ? WHERE start = ?";
		this.floorStatement = this.connection.prepare(floorSQL,false);
		this.insertStatement = this.connection.prepare(insertSQL,false);
		this.deleteStatement = this.connection.prepare(deleteSQL,false);
		this.higherStatement = this.connection.prepare(higherSQL,false);
		this.updateStatement = this.connection.prepare(updateSQL,false);
	}
	
	public void disposeStatements() {
		this.floorStatement.dispose();
		this.insertStatement.dispose();
		this.deleteStatement.dispose();
		this.higherStatement.dispose();
		this.updateStatement.dispose();
	}
	
	/**
	 * The reset in finally lets the statement be bound again on the next call even when step finds
	 * no row or throws; null means no extent starts at or before idx.
	 */
	private Interval floor(long idx) throws R1DBException {
		
		try{
			this.floorStatement.bind(1, idx);
			if( this.floorStatement.step() == false){
				return null;
			}
			
			long startVal = this.floorStatement.columnLong(0);
			long length = this.floorStatement.columnLong(1);
			return new Interval(startVal, length);
		}finally{
			this.floorStatement.reset();
		}
		
	}

	private Interval higher(long start) throws R1DBException {
		
		try{
			this.higherStatement.bind(1, start);
			if(this.higherStatement.step() == false){
				return null;
			}
			
			long startVal = this.higherStatement.columnLong(0);
			long lengthVal = this.higherStatement.columnLong(1);
			return new Interval(startVal, lengthVal);
		}finally{
			this.higherStatement.reset();
		}

	}

	private void insertExtent(long start, long length) throws R1DBException {
		try{

			this.insertStatement.bind(1, start);
			this.insertStatement.bind(2, length);
			this.insertStatement.stepThrough();
		}finally{
			this.insertStatement.reset();
		}
	}
	private void deleteExtent(Interval intv) throws R1DBException{
		deleteExtent(intv.start,intv.length);
	}
	private void deleteExtent(long start, long length) throws R1DBException {
		try{
			this.deleteStatement.bind(1, start);
			this.deleteStatement.bind(2, length);
			this.deleteStatement.stepThrough();
		}finally{
			this.deleteStatement.reset();
		}
	}
	/**
	 * The in-memory Interval is updated too, so set and the merge step see the new end without
	 * reading the row again.
	 */
	private void updateLengthForExtent(Interval intv, long newLength) throws R1DBException{
		try{
			this.updateStatement.bind(1, newLength);
			this.updateStatement.bind(2, intv.start);
			this.updateStatement.stepThrough();
			intv.length = newLength;
		}finally{
			this.updateStatement.reset();
		}
	}
	private void dropTable() throws R1DBException{
		String sql = "DROP TABLE "+this.tableName;
		R1DBStatement  stmt = connection.prepare(sql,false);
		try{
			stmt.stepThrough();
		}finally{
			stmt.dispose();
		}
	}
	
	/**
	 * Failures are logged rather than thrown; if dropTable throws, the statements are not disposed
	 * by this call.
	 */
	public void close() {
		try{
			dropTable();
			disposeStatements();
		}catch(Throwable t){
			log.error("failed to close extent tree",t);
		}
	}

	/**
	 * Ends are inclusive; A (5,4) covers 5..8 and B (7,10) covers 7..16, so left is 7, the smaller
	 * end is 8, and the result is (7,2). Ranges that only touch, such as 5..6 and 7..9, give null.
	 */
	private Interval calculateIntervalOverlap(long startA,long lengthA,long startB, long lengthB){
        long aEnd = startA + lengthA -1;
        long bEnd = startB + lengthB -1;
        if( (aEnd < startB) ||
            (bEnd < startA)){
            return null;
        }
        long left = Math.max(startA,startB);
        long len = intervalLength(left, Math.min(aEnd, bEnd));
        return new Interval(left,len);
    }
    
    private long intervalLength(long start, long end) {
        // Inclusive count, so end = start - 1 gives 0, which is how negate passes empty gaps to
        // set.
        return end - start + 1;
    }

    private Interval intervalNext(Interval intv) throws R1DBException{
        return higher(intv.start);
    }
    
    private Interval findNodeContaining(long idx) throws R1DBException{
        Interval intv = floor(idx);
        return intv.intervalContains(idx) ? intv : null;
    }

    /**
     * Absorbs next when it starts no later than one past the end of curr, then recurses on the row
     * after next before deleting next by its own stored start and length. Example: curr (0,5) and
     * next (5,3) give 4 < 4 false, so curr becomes (0,8).
     */
    private void mergeOverlappingIntervals(Interval curr, Interval next) throws R1DBException{
    	if( next == null ){
    		return;
    	}
    	if(curr.intervalEnd() < next.start-1){
    			return;
    	}else{
    		updateLengthForExtent(curr, 
                intervalLength(curr.start, Math.max(next.intervalEnd(), curr.intervalEnd())));
            mergeOverlappingIntervals(curr, intervalNext(next));
            deleteExtent(next);
            return;
    	}

    }

    public long smallest() {
        return start;
    }
    
    public long largest() {
        return start + length - 1;
    }

    /**
     * Removes all rows but keeps the current domain.
     */
    public void reset() throws R1DBException{
        reset(this.start, this.length);
    }
    
    /**
     * Each call prepares and disposes its own statement, since a DELETE without parameters has no
     * need of the cached ones.
     */
    public void reset(long newStart, long newLength) throws R1DBException{
        //clear out all the extents.
        String deleteSql = "DELETE FROM "+this.tableName;
        R1DBStatement stmt = connection.prepare(deleteSql,false);
        try{
        	stmt.stepThrough();
        }finally{
        	stmt.dispose();
        }
        
        this.start = newStart;
        this.length = newLength;
    }
    
    /**
     * is idx set?
     * 
     * @param idx
     * @return boolean
     */
    public boolean isSet(long idx) throws R1DBException{
        // An index outside the domain is an error here, not a false result.
        if (!isRepresented(idx)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        Interval intv = floor(idx);
        if( intv == null)
            return false;
        return intv.intervalContains(idx);
    }

    /**
     * Set len bits, starting at idx (inclusive)
     * 
     * @param idx The the series idx corresponding to the first bit to set.
     * @param len The number of bits to set.
     */
    public void set(long idx, long len) throws R1DBException{
        if ( len < 0) {
            throw new IllegalArgumentException();
        }
        if ( len == 0) {
            return;
        }
        if (idx < smallest()) {
            throw new ArrayIndexOutOfBoundsException("start: " + idx);
        }
        // The end is checked as exclusive; for domain 10..14, set(12,3) passes because 15 > 15 is
        // false, while set(12,4) throws reporting 15.
        if (idx + len > start + length) {
            throw new ArrayIndexOutOfBoundsException("largest:" + (idx + len - 1));
        }
        // The floor row is extended when it contains idx or ends at idx - 1; for row (0,5) and
        // set(5,3), nextLen = max(4,7) - 0 + 1 = 8.
        Interval intv = floor(idx);
        if (intv != null && 
            (	intv.intervalContains(idx) 
			|| intv.intervalEnd() + 1 == idx)) {
            long nextLen = Math.max(intv.intervalEnd(), idx + len - 1) - intv.start + 1;
            updateLengthForExtent(intv,nextLen);
        } else {
            insertExtent(idx, len);
            // Reads the inserted row back as an Interval; since its start equals idx, floor
            // returns that row.
            intv = findNodeContaining(idx);
        }
        // Only later rows can need merging: the floor row was either extended here or ended before
        // idx - 1.
        Interval next = intervalNext(intv);

        mergeOverlappingIntervals(intv,next);

    }


    /**
     * @param idx
     * @return The length of the run of equal bits (set or unset), starting at idx.
     */
    public long runLength(long idx)  throws R1DBException{
        // Inside an extent the run counts to its end; otherwise it counts the unset gap to the
        // next extent or to largest. With row (10,5) in domain 0..99, runLength(12) is 3,
        // runLength(3) is 7 and runLength(20) is 80.
        Interval node = floor(idx);
        if (node != null && node.intervalContains(idx)) {
            return intervalLength(idx, node.intervalEnd());
        }

        node = higher(idx);
        return intervalLength(idx, node == null ? largest() : node.start - 1);
    }
    
    public void inPlaceBitwiseNegate() throws R1DBException {
        long idx = this.start;
        // The complement is built in a new tree over the same domain, walking this tree's extents
        // in ascending order.
        ExtentTree other = new ExtentTree(this.connection, this.start, this.length);
        boolean adopted = false;
        try{
        Interval curr;
        ExtentIterator it = iterator();
      
        try{
            // I - reverse the intervals
            while (it.hasNext()) {
                curr = it.next();
                // Sets the gap from idx up to the extent's start; when the extent starts at idx
                // the length is 0 and set returns at once. idx then moves one past the extent.
                other.set(idx, intervalLength(idx, curr.start - 1));
                idx = curr.start + curr.length;
            }
    
                         
            // II - make sure the last interval ends properly
            if (idx - 1 < largest()) {
                other.set(idx, intervalLength(idx, largest()));
            }
        }finally{
        	it.close();
        }
        
        
        // Statements are disposed and prepared again because their SQL still names the old table.
        dropTable();
        this.tableName=other.tableName;
        adopted = true;
        this.disposeStatements();
        this.prepareStatements();
        }finally{
            // Once adopted, only the other tree's statements are disposed, because its table now
            // belongs to this tree; otherwise close drops that table.
            if (adopted) {
                other.disposeStatements();
            } else {
                other.close();
            }
        }
    }

    /**
     * inplace ORing operation.
     * 
     * @param other
     */
    public void inPlaceBitwiseOr(ExtentTree other) throws R1DBException{
        if( other == null ){
            return;
        }
        long thisSmallest = smallest();
        long otherSmallest = other.smallest();
        long smallest = Math.min(thisSmallest,otherSmallest);
        long thisLargest = largest();
        long otherLargest = other.largest();
        long largest = Math.max(thisLargest,otherLargest);
        // The domain widens to the span of both domains, including any gap between them, so every
        // set below passes its bounds checks; 0..9 and 5..19 give 0..19.
        this.start = smallest; 
        this.length = intervalLength(this.start,largest);
                       
        ExtentIterator i = other.iterator();
        try{
        	Interval a;
            while(i.hasNext()) {
                a = i.next();
                set(a.start, a.length);
            }
        }finally{
        	i.close();
        }
        

    }

    /**
     * inplace ANDing operation.
     * 
     * @param other
     */
    public void inPlaceBitwiseAnd(ExtentTree other) throws R1DBException{
        long thisSmallest = smallest();
        long otherSmallest = other.smallest();
        long thisLargest = largest();
        long otherLargest = other.largest();

        long smallest = Math.min(thisSmallest,otherSmallest);
        long largest = Math.max(thisLargest,otherLargest);

        // The domain widens to the span of both domains, as for OR; the result holds only
        // overlaps.
        this.start = smallest; 
        this.length = intervalLength(this.start, largest);

        ExtentTree results = new ExtentTree(this.connection, this.start, this.length);
        boolean adopted = false;
        try{
                       
        ExtentIterator i = iterator();
        
        try{
        	ExtentIterator o = other.iterator();
            try{
                // If either tree has no extents the result table stays empty.
                if (i.hasNext() && o.hasNext()) {
                    Interval a, b;
                    a = i.next();
                    b = o.next();
                    // A two-pointer walk over both sorted lists: after recording an overlap it
                    // advances whichever extent ends first, or both when they end together. For a
                    // (0,5) and b (3,10) it records (3,2) and advances a.
                    for(;;) {
                        Interval x = 
                            calculateIntervalOverlap(a.start, a.length, b.start, b.length);
                        if( x != null ){
                            // Overlaps are inserted directly, so set's merge step does not run on
                            // them.
                            results.insertExtent(x.start,x.length);
                        }
                        long aLargest = a.start + a.length - 1;
                        long bLargest = b.start + b.length - 1;
                        
                        if( aLargest <= bLargest){
                            // Once one list is exhausted no later overlap is possible, so the loop
                            // ends.
                            if (!i.hasNext()) {
                                break;
                            }
                            a = i.next();
                        }
                        if( bLargest <= aLargest){ 
                            if (!o.hasNext()) {
                                break;
                            }
                            b = o.next();
                        }
                    }
                }
            }finally{
            	o.close();
            }
        }finally{
        	i.close();
        }
        
        dropTable();
       
        this.tableName = results.tableName;
        adopted = true;
        this.disposeStatements();
        this.prepareStatements();
        }finally{
            if (adopted) {
                results.disposeStatements();
            } else {
                results.close();
            }
        }

    }

    /**
     * @return the total number of '1's represented in this ExtentTree.
     */
    public long countSetBits() throws R1DBException{
        long count = 0;
        
        ExtentIterator i = iterator();
        try{		
            while (i.hasNext()) {
                Interval intv = i.next();
                // Summing lengths counts each index once only because stored rows do not overlap.
                count += intv.length;
            }
        }finally{
        	i.close();
        }
        return count;
    }
    
    /**
     * Is an idx represented in this series?
     * 
     * @param idx
     */
    public boolean isRepresented(long idx) {
        return idx >= smallest() && idx <= largest();
    }

    @Override
     public String toString() {
        
        StringBuffer buff = new StringBuffer();
        buff.append(new Interval(start,length));
        buff.append(":[");
        boolean first = true;
        // A database error is written into the text instead of being thrown, so toString always
        // returns a string.
        try{
            ExtentIterator it = iterator();
            try{
            	 while (it.hasNext()) {
                     Interval intv = it.next();
                     if (first) {
                         first = false;
                     } else {
                         buff.append(',');
                     }
                     buff.append(intv);
                 }
            }finally{
            	it.close();
            }
           
        }catch(R1DBException e){
            buff.append("ERROR: "+e.getMessage());
        }
        buff.append(']');
        return buff.toString();
    }
 	
    /**
     * Counts stored rows, not covered indexes.
     */
    protected int numExtents() throws R1DBException {
    	int ext = 0;
    	String sql = "SELECT COUNT(start) FROM "+this.tableName;
    	R1DBStatement stmt = connection.prepare(sql,false);
    	try{
    		stmt.step();
    		ext = stmt.columnInt(0);
    	}finally{
    		stmt.dispose();
    	}
        return ext;
    }

    
    /**
     * Iterates over the stored extents in ascending order of their start.
     */
    public static class ExtentIterator {
    	/**
    	 * Keeps its own statement, separate from the tree's cached ones, so iterating does not
    	 * disturb floor or higher lookups; it stays open until close.
    	 */
    	private R1DBStatement statement;
    	private Interval nextExtent = null;
    	private ExtentIterator(R1DBConnection conn, String tableName) throws R1DBException{
    		String sql = "SELECT start, length FROM "+tableName+ " ORDER BY start ASC";
    		statement = conn.prepare(sql,false);
    		prepareNext();
    	}
        /**
         * Reads one row ahead so hasNext only checks a field; nextExtent becomes null after the
         * last row.
         */
        private void prepareNext() throws R1DBException { 
        	if( statement.step() == false){
        		nextExtent = null;
        		return;
        	}
        	
        	long start = statement.columnLong(0);
        	long length = statement.columnLong(1);
        	nextExtent = new Interval(start,length);
        }
        public boolean hasNext() {
            return nextExtent != null;
        }
        /**
         * Returns null once exhausted rather than throwing.
         */
        public Interval next() throws R1DBException {
        	Interval nxt = nextExtent;
            prepareNext();
            return nxt;
        }
        public void close(){
        	statement.dispose();
        }
    }
    public ExtentIterator iterator() throws R1DBException{
    	return new ExtentIterator(this.connection, this.tableName);
    }

}
