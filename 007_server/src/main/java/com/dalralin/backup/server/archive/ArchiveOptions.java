/*
 * Maps the numeric ids posted by a form back to the destination and file archive enum constants,
 * and builds the select boxes that offer those constants. Each option added takes the constant's
 * ordinal as its value and its description as its label. So destinationTypeOf and
 * fileArchiveTypeOf reverse what a box submits by indexing values() with that number.
 * destinationSelectBox leaves out the LOCAL destination for users who are not super users.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.om.User;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

public class ArchiveOptions {

	public static final String destinationSelectName = decode("");
	public static final String fileArchiveSelectName = decode("");
	/**
	 * Looks the constant up by ordinal, so an id of 2 returns values()[2]. A negative or too large
	 * id is turned into a ServerException. A null id throws NullPointerException from intValue,
	 * which is not caught here.
	 */
	public static DestinationType destinationTypeOf(Integer id) throws ServerException{
		try{
			DestinationType dt;
			int i = id.intValue();
			DestinationType[] types = DestinationType.values();
			dt = types[i];
			return dt;
		}catch(ArrayIndexOutOfBoundsException e){
			throw new ServerException(strings[0]);
		}
	}
	/**
	 * Works the same way as destinationTypeOf, over FileArchiveType values, with its own
	 * out-of-range message.
	 */
	public static FileArchiveType fileArchiveTypeOf(Integer id) throws ServerException{
		try{
			FileArchiveType type;
			int i = id.intValue();
			FileArchiveType[] objectValues = FileArchiveType.values();
			type = objectValues[i];
			return type;
		}catch(ArrayIndexOutOfBoundsException e){
			throw new ServerException(strings[1]);
		}
	}
	public static SelectBox fileArchiveSelectBox(){
		int count = DestinationType.counter;
		SelectBox sb = new SelectBox(fileArchiveSelectName);
		FileArchiveType[] types = FileArchiveType.values();
		for(FileArchiveType type : types){
			SelectOption so = new SelectOption(type.ordinal(), type.getDescription());
			sb.add(so);
			if(count != 0){
				break;
			}
		}
		return sb;
	}
	/**
	 * The short-circuit || calls user.isSuperUser() only for the LOCAL constant, so the user
	 * object is consulted just for that one option.
	 */
	public static SelectBox destinationSelectBox(User user){
		int count = DestinationType.counter;
		SelectBox sb = new SelectBox(destinationSelectName);
		DestinationType[] types = DestinationType.values();
		for(DestinationType type : types){
			// local destinations are offered to super users only
			if( type != DestinationType.LOCAL || user.isSuperUser() ){
				SelectOption option = new SelectOption(type.ordinal(), type.getDescription());
				sb.add(option);
			}
			if(count != 0){
				break;
			}
		}
		return sb;
	}

	// String constants are stored XOR-masked.
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++){
			int key;
			switch (index % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 10;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * strings[0] is the message for an unknown destination id and strings[1] is the message for an
	 * unknown file archive id.
	 */
	private static final String[] strings = new String[]{

         decode("")	// 0
        ,decode("")	// 1
    }.clone();
}
