/*
 * Builds a TAR or ZIP archive of a control panel user's verified directories in one recovery point
 * and hands it out as a stream. A factory method picks the archive type and options, and the
 * constructor creates the matching ArchiveOutputStreamWrapper. getInputStream connects that
 * wrapper to a pipe and starts a FileDownloadThread, which opens the recovery point, collects the
 * user's VERIFIED paths, writes each path recursively, then returns the disk safe and closes the
 * wrapper. The reader and writer share only the pipe and writeFailed, which turns a silent end of
 * stream into an IOException when the writer failed.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.archive.ArchiveException;
import com.dalralin.backup.server.archive.ArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.TarArchiveOutputStream;
import com.dalralin.backup.server.archive.ZipArchiveOutputStream;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class ControlPanelUserArchiveFileDownloader {
	private final static Logger logger = LoggerFactory.getLogger(ControlPanelUserArchiveFileDownloader.class);
	public static final int PIPED_STREAM_BUFFER_LENGTH = 64 * 1024;



	public enum ControlPanelUserArchiveType{
		ZIP,
		TAR
	}
	protected DiskSafePointer diskSafePointer;
	protected Long recoveryPointID;
	protected String username;
	protected List<String> filePaths;
	
	ControlPanelInstance.ControlPanelInstanceType instanceType;
	
	
	
	protected ControlPanelUserArchiveType archiveType;
	protected DiskSafeMetaData diskSafeMetaData;
	protected RecoveryPoint recoveryPoint;
	protected boolean open;
	
	
	
	
	//archive options------------
	protected boolean tarUseCompression;
	protected Integer zipCompressionLevel;
	
	protected ArchiveOutputStreamWrapper outputStreamWrapper;
	/**
	 * Set by the writer thread and read by the reader thread, so it is volatile to make the change
	 * visible across them.
	 */
	protected volatile boolean writeFailed;
	
	private ControlPanelUserArchiveFileDownloader(ControlPanelUserArchiveType archiveType, DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstance.ControlPanelInstanceType instanceType,
			String username){
		this.archiveType = archiveType;
		this.diskSafePointer = diskSafePointer;
		this.recoveryPointID = recoveryPointID;
		this.instanceType = instanceType;
		this.username = username;
	}
	private ControlPanelUserArchiveFileDownloader(ControlPanelUserArchiveType archiveType, DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstance.ControlPanelInstanceType instanceType,
			String username,
			boolean tarUseCompression){
		this(archiveType, diskSafePointer, recoveryPointID, instanceType, username);
		this.tarUseCompression = tarUseCompression;
		// The wrapper is built only after the option is stored, because
		// getArchiveOutputStreamWrapper reads tarUseCompression or zipCompressionLevel.
		outputStreamWrapper = getArchiveOutputStreamWrapper();
	}
	private ControlPanelUserArchiveFileDownloader(ControlPanelUserArchiveType archiveType, DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstance.ControlPanelInstanceType instanceType,
			String username,
			Integer zipCompressionLevel){
		this(archiveType, diskSafePointer, recoveryPointID, instanceType, username);
		this.zipCompressionLevel = zipCompressionLevel;
		outputStreamWrapper = getArchiveOutputStreamWrapper();
	}
	public static ControlPanelUserArchiveFileDownloader getTarFileDownloader(DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstance.ControlPanelInstanceType instanceType,
			String username,
			boolean useCompression){
		return new ControlPanelUserArchiveFileDownloader(ControlPanelUserArchiveType.TAR, diskSafePointer, recoveryPointID, instanceType, username, useCompression);
	}
	public static ControlPanelUserArchiveFileDownloader getZipFileDownloader(DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstance.ControlPanelInstanceType instanceType,
			String username,
			Integer compressionLevel){
		return new ControlPanelUserArchiveFileDownloader(ControlPanelUserArchiveType.ZIP, diskSafePointer, recoveryPointID,  instanceType, username, compressionLevel);
	}
	
	public InputStream getInputStream() throws IOException{
		PipedOutputStream out = new PipedOutputStream();
		// A piped stream blocks the writer when its buffer is full until the reader takes bytes,
		// so writing must run on a separate thread from the reader.
		PipedInputStream in = new PipedInputStream(out){
			@Override
			public synchronized int read() throws IOException{
				int c = super.read();
				// End of stream alone would look like a finished archive; when the writer failed,
				// the reader gets an IOException instead.
				if( c < 0 && writeFailed ){
					throw new IOException("Failed to write the control panel archive");
				}
				return c;
			}
		};
		try {
			// The wrapper must be attached to the pipe before the writer thread starts using it.
			outputStreamWrapper.open(out);
		} catch (ArchiveException e1) {
			e1.printStackTrace();
		}
		Thread writerThread = new FileDownloadThread(outputStreamWrapper);
        writerThread.start();
		return in;
	}
	/**
	 * Runs writeFiles off the request thread and always closes the wrapper, which closes the pipe
	 * as the reader's end of stream.
	 */
	private class FileDownloadThread extends Thread{
		ArchiveOutputStreamWrapper out;
		public FileDownloadThread(ArchiveOutputStreamWrapper out){
			this.out = out;
		}
		public void run(){
			try{
				// Errors on this thread are logged and marked, so the reader fails at the end of
				// the stream instead of taking a short archive as complete.
				writeFiles(out);
			}catch(Exception ex){
				writeFailed = true;
				logger.error(ex, "Messages.UI.failed-to-download-control-panel-archive");
			}finally{
				// Closing runs on failure too, so the reader reaches the end of the stream.
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception ex) {
					logger.error(ex, "Messages.UI.failed-to-download-control-panel-archive");
				}
			}
		}
	}
	
	protected ArchiveOutputStreamWrapper getArchiveOutputStreamWrapper(){
		// ZIP passes the compression level as given, which may be null; TAR takes only the
		// compression flag.
		if( archiveType == ControlPanelUserArchiveType.TAR ){
			return new TarArchiveOutputStream(tarUseCompression);
		}else if( archiveType == ControlPanelUserArchiveType.ZIP ){
			return new ZipArchiveOutputStream( zipCompressionLevel );	
		}else{
			throw new IllegalStateException("Invalid archive type specified - " + archiveType);
		}
		
		
	}
	
	protected void writeFiles(ArchiveOutputStreamWrapper out) throws MetaDataException, ArchiveException, IOException{
		
		try{
			// filePaths is built inside openRecoveryPoint, so it exists only once this call
			// succeeds.
			openRecoveryPoint();
			for(String fullPath : filePaths){
				writePath(out, fullPath);
			}
		}finally{
			// Runs even when opening fails partway, so the disk safe is returned whenever it was
			// opened.
			closeRecoveryPoint();
		}
		
	}
	protected void openRecoveryPoint() throws MetaDataException{
		//open recovery point
		diskSafeMetaData = DiskSafeManager.getInstance().openDiskSafe( diskSafePointer.getDiskSafeFile() );
		
		// The disk safe is borrowed from DiskSafeManager and must be given back through
		// closeRecoveryPoint.
		recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointID);
		
		MetadataControlPanelInstanceUserData userData = recoveryPoint.getControlPanelUserData( 
				DiskSafeFacade.make().translateControlPanelType( instanceType ),
				username);
		
		//build list of file paths
		filePaths = new ArrayList<String>();	
		for(MetadataControlPanelInstanceUserDataFile file : userData.getUserDirs()){
			// Only VERIFIED user directories are archived; other states are skipped, and an empty
			// list yields an archive with no entries.
			if( file.getState().equals( MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED ) )
				filePaths.add( file.getPath() );
		}	
	}
	protected void closeRecoveryPoint() throws MetaDataException{
		try{
			if( recoveryPoint != null ){
				recoveryPoint.close();
			}
		}finally{
			if( diskSafeMetaData != null ){
				DiskSafeManager.getInstance().returnDiskSafe( diskSafePointer.getDiskSafeFile(),  diskSafeMetaData);
			}
		}
	}
	protected void writePath(ArchiveOutputStreamWrapper out, String fullPath) throws ArchiveException, MetaDataException, IOException{
		// The path is looked up twice, once for the inode with the mode bits and once for the
		// typed object used below.
		List<String> pathComponents = RecoveryPoint.tokenizePath( fullPath );
		Inode inode = recoveryPoint.openFSInode( pathComponents );	
		FsObject fsObject = recoveryPoint.openFSObject( pathComponents );
		
		String fileName = "";
		// A path with no components gives an empty file name.
		if( pathComponents.size() >= 1 ){
			fileName = pathComponents.get( pathComponents.size() - 1 );
		}
		// Paths for which this check returns true are left out of the archive entirely, along with
		// anything below them.
		if( ControlPanelViruozzoFileChecker.isVirtuozzoSymlink(recoveryPoint, inode, fsObject, fileName) ) return;
		
		
       // file type bits of the inode mode
       switch(inode.getMode() & 0xf000){
        // 16384 is 0x4000, the directory type.
        case 16384:
        	Directory dir = (Directory)fsObject;
        	writeDir( out, inode, dir, fullPath );
        	break;

        // 32768 is 0x8000, the regular file type.
        case 32768:
        	File file = (File)fsObject;
        	writeFile( out, inode, file, fullPath );
        	break;
        // 40960 is 0xA000, the symbolic link type.
        case 40960:
        	SymLink symLink = (SymLink)fsObject;
        	writeSymLink( out, inode, symLink, fullPath  );
        	break;
        }
	}
	protected void writeSymLink(ArchiveOutputStreamWrapper out, Inode inode, SymLink symLink, String fullPath ) throws ArchiveException, MetaDataException, IOException{
		out.write(cleanPath(fullPath), inode, symLink, null);
	}
	protected void writeDir(ArchiveOutputStreamWrapper out, Inode inode, Directory dir, String fullPath) throws ArchiveException, MetaDataException, IOException{
		// The directory entry is written before its children, so archive readers see the directory
		// first.
		out.write(cleanPath(fullPath), inode, dir, null);
		
		for( String childPath : dir.getInodePtrMap().keySet() ){
			// Skipping the self and parent entries stops the recursion from looping back up the
			// tree.
			if( childPath.equals(".") ) continue;
			if( childPath.equals("..") ) continue;
			
			// Children are reached by building the full path and calling writePath, so each child
			// is looked up again and recursion depth follows tree depth.
			String fullChildPath = fullPath + "/" + childPath;
			writePath( out, fullChildPath );
		}
	}
	/**
	 * Makes archive entry names relative: "C:\dir" loses the drive to "\dir" and then the leading
	 * separator to "dir", while "/home/user1/" becomes "home/user1".
	 */
	protected String cleanPath(String path){
		
		if(path.matches("^[a-zA-Z]\\:.*")){
			path = path.substring(2, path.length());
		}
		if(path.startsWith("/") || path.startsWith("\\") ){
			path = path.substring(1, path.length());
		}
		if( path.endsWith("/")){
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}
	protected void writeFile(ArchiveOutputStreamWrapper out, Inode inode, File file, String fullPath) throws ArchiveException, MetaDataException, IOException{
		BlockPointerInputStream bpis = file.getData();
		
		out.write(cleanPath(fullPath), inode, file, bpis);
		// The data stream is closed here after the wrapper has copied it into the archive.
		bpis.close();
	}
	public String getMIMEType(){
		return outputStreamWrapper.getMIMEType();
	}
	

}
