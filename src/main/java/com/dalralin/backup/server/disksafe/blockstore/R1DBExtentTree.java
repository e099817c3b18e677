/*
 * Keeps a set of marked numbers inside a range as sorted runs of consecutive numbers. Each run is
 * one row holding its start and length, in a temporary table with a random name per instance.
 * Lookups use prepared statements that find the run at or before a number, or the next run after
 * it. set() extends or inserts a run, then merges the runs it now touches, so rows stay disjoint
 * and non-adjacent. Negate and AND build their result in a second tree and adopt its table, while
 * OR adds the other tree's runs into this one. close() must be called, and every iterator handle
 * closed.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;

import java.util.UUID;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class R1DBExtentTree {
	private static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(R1DBExtentTree.class);
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(R1DBExtentTree.class);
	private R1DBConnection conn;
	private String tableName;
	/**
	 * The represented numbers are rangeStart through rangeStart + rangeCount - 1, and the table
	 * holds only the set runs inside that range.
	 */
	private long rangeStart, rangeCount;

	/**
	 * Prepared once per table name; when negate or AND swap in another table, these are disposed
	 * and prepared again against the new name.
	 */
	R1DBStatement floorStmt, higherStmt, insertStmt, deleteStmt,
			updateLengthStmt;

	public R1DBExtentTree(R1DBConnection conn, long start, long count)
			throws R1DBException {
		// A zero count is accepted and gives an empty range, for which largest() is rangeStart -
		// 1.
		if (count < 0) {
			throw new IllegalArgumentException();
		}
		this.conn = conn;
		this.rangeStart = start;
		this.rangeCount = count;
		// Dashes are replaced so the UUID text forms a valid table identifier, and a fresh name
		// keeps several trees on one connection apart.
		UUID uuid = UUID.randomUUID();
		this.tableName = "extent_tree_" + uuid.toString().replace('-', '_');

		// The table must exist before the statements that name it are prepared.
		this.createTable();
		this.prepareStatements();
	}

	private void createTable() throws R1DBException {
		String createSql = "CREATE TEMPORARY TABLE " + this.tableName + "( "
				+ " start INTEGER NOT NULL, "
				+ " length INTEGER NOT NULL, "
				+ " PRIMARY KEY(start))";
		R1DBStatement createStmt = this.conn.prepare(createSql, false);
		try {
			createStmt.stepThrough();
		} finally {
			createStmt.dispose();
		}
	}

	private void prepareStatements() throws R1DBException {
		String floorSql = "SELECT start, length FROM " + this.tableName
				+ " WHERE start <= ? ORDER BY start DESC LIMIT 1";
		String higherSql = "SELECT start, length FROM " + this.tableName
				+ " WHERE start > ? ORDER BY start ASC LIMIT 1";
		String insertSql = "INSERT INTO " + this.tableName
				+ " (start, length) VALUES (?,?)";
		String deleteSql = "DELETE FROM " + this.tableName
				+ " WHERE start = ? AND length = ?";
		String updateLengthSql = "UPDATE " + this.tableName
				+ " SET length = ? WHERE start = ?";
		this.floorStmt = this.conn.prepare(floorSql, false);
		this.insertStmt = this.conn.prepare(insertSql, false);
		this.deleteStmt = this.conn.prepare(deleteSql, false);
		this.higherStmt = this.conn.prepare(higherSql, false);
		this.updateLengthStmt = this.conn.prepare(updateLengthSql, false);
	}

	private void disposeStatements() {
		this.floorStmt.dispose();
		this.insertStmt.dispose();
		this.deleteStmt.dispose();
		this.higherStmt.dispose();
		this.updateLengthStmt.dispose();
	}

	/**
	 * Returns the interval closest to but not larger than the one provided. If
	 * not found, returns null.
	 */
	private Extent floor(long start) throws R1DBException {
		try {
			// Resetting in the finally block leaves the statement ready for its next binding even
			// when a step throws.
			this.floorStmt.bind(1, start);
			if (this.floorStmt.step() == false) {
				return null;
			}

			long retStart = this.floorStmt.columnLong(0);
			long retLength = this.floorStmt.columnLong(1);
			return new Extent(retStart, retLength);
		} finally {
			this.floorStmt.reset();
		}
	}

	/**
	 * Returns the interval closest to but larger than the one provided. If not
	 * found, returns null.
	 */
	private Extent higher(long start) throws R1DBException {
		try {
			this.higherStmt.bind(1, start);
			if (this.higherStmt.step() == false) {
				return null;
			}

			long retStart = this.higherStmt.columnLong(0);
			long retLength = this.higherStmt.columnLong(1);
			return new Extent(retStart, retLength);
		} finally {
			this.higherStmt.reset();
		}
	}

	private void insertExtent(long start, long length) throws R1DBException {
		try {
			this.insertStmt.bind(1, start);
			this.insertStmt.bind(2, length);
			this.insertStmt.stepThrough();
		} finally {
			this.insertStmt.reset();
		}
	}

	/**
	 * Deletion needs both start and length to match the row.
	 */
	private void deleteExtent(Extent extent) throws R1DBException {
		this.deleteExtent(extent.start, extent.length);
	}

	private void deleteExtent(long start, long length) throws R1DBException {
		try {
			this.deleteStmt.bind(1, start);
			this.deleteStmt.bind(2, length);
			this.deleteStmt.stepThrough();
		} finally {
			this.deleteStmt.reset();
		}
	}

	private void updateLengthForExtent(Extent extent, long newLength)
			throws R1DBException {
		try {
			this.updateLengthStmt.bind(1, newLength);
			this.updateLengthStmt.bind(2, extent.start);
			this.updateLengthStmt.stepThrough();
			// The in-memory Extent is kept equal to its row so later merge steps see the new end.
			extent.length = newLength;
		} finally {
			this.updateLengthStmt.reset();
		}
	}

	private void dropTable() throws R1DBException {
		R1DBStatement dropStmt = this.conn.prepare("DROP TABLE "
				+ this.tableName, false);
		try {
			dropStmt.stepThrough();
		} finally {
			dropStmt.dispose();
		}
	}

	/**
	 * Must call this to cleanup resources.
	 */
	public void close() {
		// A failure is logged to the debug logger and swallowed, so close() never throws.
		try {
			this.dropTable();
			this.disposeStatements();
		} catch (Throwable t) {
			debug.error("failed to close extent tree", t);
		}
	}

	private Extent calculateIntervalOverlap(long start1, long length1,
			long start2, long length2) {
		// Runs are closed at both ends, and two runs overlap when each one's last number reaches
		// the other's start. Example: (0,10) and (5,10) end at 9 and 14, giving start 5, end 9,
		// length 5.
		if (!(((start1 + length1 - 1) >= start2) && (start2 + length2 - 1) >= start1)) {
			return null;
		}
		long newStart = Math.max(start1, start2);
		long newEnd = Math.min((start1 + length1 - 1), (start2 + length2 - 1));
		long newLength = intervalLength(newStart, newEnd);
		return new Extent(newStart, newLength);
	}

	/**
	 * Calculates the length of an interval represented by the start and end
	 * block numbers. Note that the interval is *closed* at both ends.
	 */
	private long intervalLength(long start, long end) {
		return end - start + 1;
	}

	/**
	 * Gets the next intervalNode in the tree. In Java's terms, does an
	 * entrySet.higher(start).
	 */
	private Extent intervalNext(Extent entry) throws R1DBException {

		// Runs are keyed by start, so the next run is the first row with a larger start.
		return this.higher(entry.start);
	}

	/**
	 * Finds the node containing the specified value. Null if no containing node
	 * was found.
	 */
	private Extent findNodeContaining(long value) throws R1DBException {
		// Its one caller runs it right after insertExtent(start, ...), so floor(start) finds that
		// new row.
		Extent node = this.floor(value);
		if (node.intervalContains(value)) {

			return node;
		}
		return null;
	}

	/**
	 * Merges intervals that overlap or are adjacent. The next interval MUST
	 * start >= the first one. The first interval will be expanded to cover the
	 * next interval, and the next one deleted.
	 */
	private void mergeOverlappingIntervals(Extent first, Extent next)
			throws R1DBException {
		// Adjacent runs merge as well as overlapping ones. First 10..14 and next 15..17 satisfy 14
		// >= 14, so the length becomes intervalLength(10, 17) = 8 and the next row is deleted.
		while (next != null && (first.intervalEnd() >= next.start - 1)) {
			long mergedLength = intervalLength(first.start,
					Math.max(next.intervalEnd(), first.intervalEnd()));
			this.updateLengthForExtent(first, mergedLength);
			this.deleteExtent(next);
			// The lookup uses the deleted run's start, which still finds the row after it.
			next = this.intervalNext(next);
		}
	}

	public long smallest() {
		return rangeStart;
	}

	public long largest() {
		return rangeStart + rangeCount - 1;
	}

	public void reset() throws R1DBException {
		this.reset(rangeStart, rangeCount);
	}

	/**
	 * Removes every run and sets the new range, while the table and prepared statements stay in
	 * place.
	 */
	public void reset(long start, long count) throws R1DBException {
		R1DBStatement dropStmt = this.conn.prepare("DELETE FROM "
				+ this.tableName, false);
		try {
			dropStmt.stepThrough();
		} finally {
			dropStmt.dispose();
		}
		rangeStart = start;
		rangeCount = count;
	}

	/**
	 * Numbers outside the range throw instead of reporting false.
	 */
	public boolean isSet(long i) throws R1DBException {
		if (this.isRepresented(i) == false) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// Runs do not overlap, so only the run starting at or before i can contain it.
		Extent entry = this.floor(i);
		if (entry == null) {
			return false;
		}
		return entry.intervalContains(i);
	}

	public void set(long start, long count) throws R1DBException {
		if (count < 0) {
			throw new IllegalArgumentException();
		}
		if (count == 0) {
			return;
		}
		if (start < this.smallest()) {
			throw new ArrayIndexOutOfBoundsException("start: " + start);
		}

		// The last number written is start + count - 1, and it must not pass largest().
		if (start + count > (rangeStart + rangeCount)) {
			throw new ArrayIndexOutOfBoundsException("largest:"
					+ (start + count - 1));
		}

		Extent container = this.floor(start);

		// Extends the run at or before start if it contains start or ends just before it. Example:
		// with run 10..14, set(15, 3) gives longerEnd = max(14, 17) = 17 and length 17 - 10 + 1 =
		// 8.
		if (container != null
				&& (container.intervalContains(start) || container
						.intervalEnd() + 1 == start)) {

			long longerEnd = Math.max(container.intervalEnd(), start + count
					- 1);
			this.updateLengthForExtent(container, longerEnd - container.start
					+ 1);
		} else {

			// Otherwise start lies in a gap, so a new row begins there.
			this.insertExtent(start, count);

			container = this.findNodeContaining(start);
		}

		// The grown or new run may now reach later runs, and merging folds them in.
		this.mergeOverlappingIntervals(container, this.intervalNext(container));
	}

	/**
	 * Returns the length of the run of equal bits (set or unset) starting from
	 * the specified index.
	 */
	public long runLength(long startingFrom) throws R1DBException {
		// Example with one run 10..14: runLength(12) covers 12..14, which is 3 numbers.
		Extent container = this.floor(startingFrom);
		if (container != null && container.intervalContains(startingFrom)) {

			return this.intervalLength(startingFrom, container.intervalEnd());
		}
		// Start isn't contained. The next interval has to start
		// after "start"
		container = this.higher(startingFrom);
		// With no later run, the unset stretch goes to the end of the range; otherwise it stops
		// just before the next run. Example: runLength(5) before run 10..14 covers 5..9, which is
		// 5 numbers.
		long startingAt = container == null ? this.largest()
				: container.start - 1;
		return this.intervalLength(startingFrom, startingAt);
	}

	public void inPlaceBitwiseNegate() throws R1DBException {
		// The temporary tree receives the gaps between this tree's runs.
		R1DBExtentTree temp = new R1DBExtentTree(this.conn, this.rangeStart,
				this.rangeCount);

		long start = this.rangeStart;
		ExtentIteratorHandle iter = this.iterator();
		try {
			while (iter.hasNext()) {
				Extent interval = iter.next();

				// This is the gap before each run. It is zero long when the run begins at start,
				// and set() ignores a zero count.
				long newLength = intervalLength(start, interval.start - 1);
				temp.set(start, newLength);

				start = interval.start + interval.length;
			}

			// Example: range 0..19 with one run 5..9. The loop sets 0..4 and start becomes 10;
			// since 9 < 19, this step sets 10..19.
			if (start - 1 < this.largest()) {
				long finalLength = intervalLength(start, this.largest());
				temp.set(start, finalLength);
			}
		} finally {
			iter.close();
		}
		// Adopts temp's table: the old table is dropped, temp's statements are released, and this
		// tree prepares its statements again for the new name, which it now owns.
		this.dropTable();
		this.tableName = temp.tableName;
		this.disposeStatements();
		temp.disposeStatements();
		this.prepareStatements();
	}

	public void inPlaceBitwiseOr(R1DBExtentTree rhs) throws R1DBException {
		if (rhs == null) {
			return;
		}

		// The range is widened to cover both trees first so that set() accepts every run of rhs.
		long newStart = Math.min(this.smallest(), rhs.smallest());
		long newEnd = Math.max(this.largest(), rhs.largest());
		this.rangeStart = newStart;
		this.rangeCount = intervalLength(newStart, newEnd);

		ExtentIteratorHandle iter = rhs.iterator();
		try {
			while (iter.hasNext()) {
				Extent interval = iter.next();
				this.set(interval.start, interval.length);
			}
		} finally {
			iter.close();
		}
	}

	public void inPlaceBitwiseAnd(R1DBExtentTree rhs) throws R1DBException {
		long newStart = Math.min(this.smallest(), rhs.smallest());
		long newEnd = Math.max(this.largest(), rhs.largest());

		this.rangeStart = newStart;
		this.rangeCount = intervalLength(newStart, newEnd);

		// Overlaps arrive in ascending order and never overlap each other, so they are inserted
		// straight into temp's table without merging.
		R1DBExtentTree temp = new R1DBExtentTree(this.conn, this.rangeStart,
				this.rangeCount);

		ExtentIteratorHandle iter1 = this.iterator();
		try {
			ExtentIteratorHandle iter2 = rhs.iterator();
			try {
				// If either tree has no runs, the result is empty.
				if (iter1.hasNext() && iter2.hasNext()) {
					Extent int1 = iter1.next();
					Extent int2 = iter2.next();
					while (true) {
						// Try the overlap
						Extent overlap = this.calculateIntervalOverlap(int1.start,
								int1.length, int2.start, int2.length);

						if (overlap != null) {
							temp.insertExtent(overlap.start, overlap.length);
						}

						// Use the smaller endpoint, keep that one
						// and advance the one with the smaller endpoint
						long e1 = int1.start + int1.length - 1;
						long e2 = int2.start + int2.length - 1;

						// Advances whichever run ends first, and both advance when they end on the
						// same number. The loop stops once a run that must advance has no
						// successor. Example: this 0..9 against rhs 5..14 stores 5..9, and because
						// 9 < 14 only this side advances.
						if (e1 <= e2) {
							if (iter1.hasNext() == true) {
								int1 = iter1.next();
							} else {
								break;
							}

						}

						if (e2 <= e1) {
							if (iter2.hasNext() == true) {
								int2 = iter2.next();
							} else {
								break;
							}
						}
					}
				}
			} finally {
				iter2.close();
			}
		} finally {
			iter1.close();
		}

		this.dropTable();
		this.tableName = temp.tableName;
		this.disposeStatements();
		temp.disposeStatements();
		this.prepareStatements();
	}

	/**
	 * Each row covers length set numbers and rows do not overlap, so summing the lengths counts
	 * the set numbers.
	 */
	public long countSetBits() throws R1DBException {
		long result = 0;
		ExtentIteratorHandle iter = this.iterator();
		try {
			while (iter.hasNext() == true) {
				Extent interval = iter.next();
				result += interval.length;
			}
			return result;
		} finally {
			iter.close();
		}
	}

	public boolean isRepresented(long i) {
		if (this.smallest() <= i && i <= this.largest()) {

			return true;
		}
		return false;
	}

	/**
	 * Prints the range as an Extent and then the runs in ascending order; a database error is
	 * written into the text instead of being thrown.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new Extent(this.rangeStart, this.rangeCount));
		sb.append(":[");
		boolean isFirst = true;
		try {
			ExtentIteratorHandle iter = this.iterator();
			try {
				while (iter.hasNext() == true) {
					Extent interval = iter.next();
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append(',');
					}
					sb.append(interval);
				}
			} finally {
				iter.close();
			}
		} catch (R1DBException e) {
			sb.append("ERROR: " + e.getMessage());
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Counts rows, that is runs, not set numbers.
	 */
	protected int numExtents() throws R1DBException {
		R1DBStatement stmt = this.conn.prepare("SELECT COUNT(start) FROM "
				+ this.tableName, false);
		try {
			stmt.step();
			return stmt.columnInt(0);
		} finally {
			stmt.dispose();
		}
	}

	/**
	 * A read-ahead cursor over the rows in ascending start order. One row is held in nextRet, so
	 * hasNext() needs no database call, and close() disposes the statement.
	 */
	public static class ExtentIteratorHandle {
		private R1DBStatement stmt;
		private Extent nextRet = null;

		private ExtentIteratorHandle(R1DBConnection conn, String tableName)
				throws R1DBException {
			this.stmt = conn.prepare("SELECT start, length FROM " + tableName
					+ " ORDER BY start ASC", false);
			// Fetches the first row so that hasNext() is correct before any call to next().
			this.prepareNext();
		}

		private void prepareNext() throws R1DBException {
			if (this.stmt.step() == false) {
				this.nextRet = null;
				return;
			}
			long start, length;
			start = this.stmt.columnLong(0);
			length = this.stmt.columnLong(1);
			this.nextRet = new Extent(start, length);
		}

		public boolean hasNext() {
			return (this.nextRet != null);
		}

		/**
		 * Returns the held row and fetches the following one; once hasNext() is false it returns
		 * null.
		 */
		public Extent next() throws R1DBException {
			Extent ret = this.nextRet;
			this.prepareNext();
			return ret;
		}

		public void close() {
			this.stmt.dispose();
		}

	}

	public ExtentIteratorHandle iterator() throws R1DBException {
		return new ExtentIteratorHandle(this.conn, this.tableName);
	}

}
