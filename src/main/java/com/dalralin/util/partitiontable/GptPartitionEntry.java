/*
 * Decodes one 128-byte GPT partition entry into a value object with no setters and maps its type
 * GUID to a readable label. parseEntry checks the buffer bounds, reads both GUIDs through
 * GptGuidUtil.readGuid, reads the LBAs and attributes little-endian, decodes the UTF-16LE name and
 * fills a fresh instance. The getters serve the IPartitionEntry view used by the partition table
 * code. getTypeNumber produces the uppercase key that getFriendlyType looks up in the static
 * typeTable.
 */
package com.dalralin.util.partitiontable;

import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Each instance holds the decoded fields of one table slot, unused slots included, since
 * GptPartitionTable parses every slot before filtering.
 */
public class GptPartitionEntry implements IPartitionEntry {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Byte offsets inside one entry: two 16-byte GUIDs, then three 8-byte little-endian values,
	 * then the name.
	 */
	private static final int GPT_PARTITION_TYPE_GUID_OFFSET = 0;
	private static final int GPT_UNIQUE_PARTITION_GUID_OFFSET = 16;
	private static final int GPT_STARTING_LBA_OFFSET = 32;
	private static final int GPT_ENDING_LBA_OFFSET = 40;
	private static final int GPT_ATTRIBUTES_OFFSET = 48;
	private static final int GPT_PARTITION_NAME_OFFSET = 56;
	
	/**
	 * The name field holds 36 UTF-16 code units, i.e. 72 bytes, so an entry ends at 56 + 72 = 128.
	 */
	private static final int GPT_PARTITION_NAME_LENGTH_UTF16 = 36;
	
	private UUID partitionTypeGuid;
	private UUID uniquePartitionGuid;
	/**
	 * First and last LBA of the partition, both inclusive as getLbaLength shows.
	 */
	private long startingLba;
	private long endingLba;
	/**
	 * Raw 64-bit attribute flags; nothing here interprets individual bits.
	 */
	private long attributes;
	private String partitionName;

	// partition type GUID -> human readable name
	private static final Map<String, String> typeTable;
	static {
		// Keys are compared against getTypeNumber, which uppercases the UUID text, so a key
		// matches only when it is written in uppercase hex with hyphens.
		typeTable = new HashMap<String, String>();
		typeTable.put("00000000-0000-0000-0000-000000000000", "Unused entry");
		typeTable.put("EBD0A0A2-B9E5-4433-87C0-68B6B72699C7", "Microsoft basic data");
		typeTable.put("E3C9E316-0B5C-4DB8-817D-F92DF00215AE", "Microsoft reserved");
		typeTable.put("DE94BBA4-06D1-4D40-A16A-BFD50179D6AC", "Windows RE");
		typeTable.put("7412F7D5-A156-4B13-81DC-867174929325", "ONIE boot");
		typeTable.put("D4E6E2CD-4469-46F3-B5CB-1BFF57AFC149", "ONIE config");
		typeTable.put("9E1A2D38-C612-4316-AA26-8B49521E5A8B", "PowerPC PReP boot");
		typeTable.put("AF9B60A0-1431-4F62-BC68-3311714A69AD", "Windows LDM data");
		typeTable.put("5808C8AA-7E8F-42E0-85D2-E1E90434CFB3", "Windows LDM metadata");
		typeTable.put("37AFFC90-EF7D-4E96-91C3-2D7AE055B174", "IBM GPFS");
		typeTable.put("FE3A2A5D-4F32-41A7-B725-ACCC3285A309", "ChromeOS kernel");
		typeTable.put("3CB8E202-3B7E-47DD-8A3C-7FF2A13CFCEC", "ChromeOS root");
		typeTable.put("2E0A753D-9E48-43B0-8337-B15192CB1B5E", "ChromeOS reserved");
		typeTable.put("0657FD6D-A4AB-43C4-84E5-0933C84B4F4F", "Linux swap");
		typeTable.put("0FC63DAF-8483-4772-8E79-3D69D8477DE4", "Linux filesystem");
		typeTable.put("8DA63339-0007-60C0-C436-083AC8230908", "Linux reserved");
		typeTable.put("933AC7E1-2EB4-4F13-B844-0E14E2AEF915", "Linux /home");
		typeTable.put("44479540-F297-41B2-9AF7-D131D5F0458A", "Linux x86 root (/)");
		typeTable.put("4F68BCE3-E8CD-4DB1-96E7-FBCAF984B709", "Linux x86-64 root (/)");
		typeTable.put("B921B045-1DF0-41C3-AF44-4C6F280D3FAE", "Linux ARM64 root (/)");
		typeTable.put("3B8F8425-20E0-4F3B-907F-1A25A76F98E8", "Linux /srv");
		typeTable.put("D3BFE2DE-3DAF-11DF-BA40-E3A556D89593", "Intel Rapid Start");
		typeTable.put("E6D6D379-F507-44C2-A23C-238F2A3DF928", "Linux LVM");
		typeTable.put("516E7CB4-6ECF-11D6-8FF8-00022D09712B", "FreeBSD disklabel");
		typeTable.put("83BD6B9D-7F41-11DC-BE0B-001560B84F0F", "FreeBSD boot");
		typeTable.put("516E7CB5-6ECF-11D6-8FF8-00022D09712B", "FreeBSD swap");
		typeTable.put("516E7CB6-6ECF-11D6-8FF8-00022D09712B", "FreeBSD UFS");
		typeTable.put("516E7CBA-6ECF-11D6-8FF8-00022D09712B", "FreeBSD ZFS");
		typeTable.put("516E7CB8-6ECF-11D6-8FF8-00022D09712B", "FreeBSD Vinum/RAID");
		typeTable.put("85D5E45A-237C-11E1-B4B3-E89A8F7FC3A7", "Midnight BSD data");
		typeTable.put("85D5E45E-237C-11E1-B4B3-E89A8F7FC3A7", "Midnight BSD boot");
		typeTable.put("85D5E45B-237C-11E1-B4B3-E89A8F7FC3A7", "Midnight BSD swap");
		typeTable.put("0394Ef8B-237E-11E1-B4B3-E89A8F7FC3A7", "Midnight BSD UFS");
		typeTable.put("85D5E45D-237C-11E1-B4B3-E89A8F7FC3A7", "Midnight BSD ZFS");
		typeTable.put("85D5E45C-237C-11E1-B4B3-E89A8F7FC3A7", "Midnight BSD Vinum");
		typeTable.put("55465300-0000-11AA-AA11-00306543ECAC", "Apple UFS");
		typeTable.put("49F48D32-B10E-11DC-B99B-0019D1879648", "NetBSD swap");
		typeTable.put("49F48D5A-B10E-11DC-B99B-0019D1879648", "NetBSD FFS");
		typeTable.put("49F48D82-B10E-11DC-B99B-0019D1879648", "NetBSD LFS");
		typeTable.put("2DB519C4-B10F-11DC-B99B-0019D1879648", "NetBSD concatenated");
		typeTable.put("2DB519EC-B10F-11DC-B99B-0019D1879648", "NetBSD encrypted");
		typeTable.put("49F48DAA-B10E-11DC-B99B-0019D1879648", "NetBSD RAID");
		typeTable.put("426F6F74-0000-11AA-AA11-00306543ECAC", "Apple boot");
		typeTable.put("48465300-0000-11AA-AA11-00306543ECAC", "Apple HFS/HFS+");
		typeTable.put("52414944-0000-11AA-AA11-00306543ECAC", "Apple RAID");
		typeTable.put("52414944-5F4F-11AA-AA11-00306543ECAC", "Apple RAID offline");
		typeTable.put("4C616265-6C00-11AA-AA11-00306543ECAC", "Apple label");
		typeTable.put("5265636F-7665-11AA-AA11-00306543ECAC", "AppleTV recovery");
		typeTable.put("53746F72-6167-11AA-AA11-00306543ECAC", "Apple Core Storage");
		typeTable.put("6A82CB45-1DD2-11B2-99A6-080020736631", "Solaris boot");
		typeTable.put("6A85CF4D-1DD2-11B2-99A6-080020736631", "Solaris root");
		typeTable.put("6A898CC3-1DD2-11B2-99A6-080020736631", "Solaris /usr & Mac ZFS");
		typeTable.put("6A87C46F-1DD2-11B2-99A6-080020736631", "Solaris swap");
		typeTable.put("6A8B642B-1DD2-11B2-99A6-080020736631", "Solaris backup");
		typeTable.put("6A8EF2E9-1DD2-11B2-99A6-080020736631", "Solaris /var");
		typeTable.put("6A90BA39-1DD2-11B2-99A6-080020736631", "Solaris /home");
		typeTable.put("6A9283A5-1DD2-11B2-99A6-080020736631", "Solaris alternate sector");
		typeTable.put("6A945A3B-1DD2-11B2-99A6-080020736631", "Solaris Reserved 1");
		typeTable.put("6A9630D1-1DD2-11B2-99A6-080020736631", "Solaris Reserved 2");
		typeTable.put("6A980767-1DD2-11B2-99A6-080020736631", "Solaris Reserved 3");
		typeTable.put("6A96237F-1DD2-11B2-99A6-080020736631", "Solaris Reserved 4");
		typeTable.put("6A8D2AC7-1DD2-11B2-99A6-080020736631", "Solaris Reserved 5");
		typeTable.put("75894C1E-3AEB-11D3-B7C1-7B03A0000000", "HP-UX data");
		typeTable.put("E2A1E728-32E3-11D6-A682-7B03A0000000", "HP-UX service");
		typeTable.put("BC13C2FF-59E6-4262-A352-B275FD6F7172", "Freedesktop $BOOT");
		typeTable.put("42465331-3BA3-10F1-802A-4861696B7521", "Haiku BFS");
		typeTable.put("F4019732-066E-4E12-8273-346C5641494F", "Sony system partition");
		typeTable.put("C12A7328-F81F-11D2-BA4B-00A0C93EC93B", "EFI System");
		typeTable.put("024DEE41-33E7-11D3-9D69-0008C781F39F", "MBR partition scheme");
		typeTable.put("21686148-6449-6E6F-744E-656564454649", "BIOS boot partition");
		typeTable.put("4FBD7E29-9D25-41B8-AFD0-062C0CEFF05D", "Ceph OSD");
		typeTable.put("4FBD7E29-9D25-41B8-AFD0-5EC00CEFF05D", "Ceph dm-crypt OSD");
		typeTable.put("BFBFAFE7-A34F-448A-9A5B-6213EB736C22", "Ceph journal");
		typeTable.put("45B0969E-9B03-4F30-B4C6-5EC00CEFF106", "Ceph dm-crypt journal");
		typeTable.put("89C57F98-2FE5-4DC0-89C1-F3AD0CEFF2BE", "Ceph disk in creation");
		typeTable.put("89C57F98-2FE5-4DC0-89C1-5EC00CEFF2BE", "Ceph dm-crypt disk in creation");
		typeTable.put("AA31E02A-400F-11DB-9590-000C2911D1B8", "VMWare VMFS");
		typeTable.put("9198EFFC-31C0-11DB-8F78-000C2911D1B8", "VMWare reserved");
		typeTable.put("9D275380-40AD-11DB-BF97-000C2911D1B8", "VMWare kcore crash protection");
		typeTable.put("A19D880F-05FC-4D3B-A006-743F0F84911E", "Linux RAID");
	}
	
	
	/**
	 * Parses the entry starting at offset in buffer; GptPartitionTable passes one sector and steps
	 * offset by the header's entry size. Throws IOException for a null buffer, a negative offset,
	 * or fewer than 128 bytes remaining after offset.
	 */
	public static GptPartitionEntry parseEntry(byte[] buffer, int offset) 
			throws IOException {
		
		if (buffer == null) {
			throw new IOException("Buffer is null");
		}
		
		int entryEnd = GPT_PARTITION_NAME_OFFSET + GPT_PARTITION_NAME_LENGTH_UTF16 * 2;
		// Subtracting offset from the length, instead of adding 128 to offset, keeps a large
		// offset from overflowing int before the comparison.
		if (offset < 0 || buffer.length - offset < entryEnd) {
			throw new IOException("Buffer size is too small (" + buffer.length + ") for a partition entry at offset " + offset);
		}
						
		FsUtils lsbDecoder = new FsUtils();
		// All scalar fields of an entry are little-endian, unlike the mixed layout handled by
		// GptGuidUtil.
		lsbDecoder.setBigEndian(false);
		
		// read all various scalar values
		UUID partitionTypeGuid = GptGuidUtil.readGuid(buffer, offset + GPT_PARTITION_TYPE_GUID_OFFSET);
		// readGuid repeats its own bounds check, which cannot fail here because the 128-byte check
		// above already covers both GUIDs.
		UUID uniquePartitionGuid = GptGuidUtil.readGuid(buffer, offset + GPT_UNIQUE_PARTITION_GUID_OFFSET);
		long startingLba = lsbDecoder.getU64(buffer, offset + GPT_STARTING_LBA_OFFSET);
		long endingLba = lsbDecoder.getU64(buffer, offset + GPT_ENDING_LBA_OFFSET);
		long attributes = lsbDecoder.getU64(buffer, offset + GPT_ATTRIBUTES_OFFSET);
		
		// count the UTF-16 code units that are not null chars
		int nullIndex = 0;
		// Each of the 36 slots counts when either of its two bytes is non-zero. For example, the
		// name "EFI" followed by 33 zero units counts 3, so 6 bytes are decoded below.
		for (int i = 0; i < GPT_PARTITION_NAME_LENGTH_UTF16; i++) {
			if (buffer[offset + GPT_PARTITION_NAME_OFFSET + (i * 2) + 0] == 0
					&& buffer[offset + GPT_PARTITION_NAME_OFFSET + (i * 2) + 1] == 0)
				continue;
			nullIndex++; 
		}
		// the string length in bytes is two per counted UTF-16 code unit
		String partitionName = new String( 
				buffer,
				offset + GPT_PARTITION_NAME_OFFSET, 
				nullIndex * 2, 		
				Charset.forName("UTF-16LE")); //$NON-NLS-1$
		
		// Fields are assigned directly on the new instance because the class exposes no setters or
		// constructor arguments.
		GptPartitionEntry newEntry = new GptPartitionEntry();
		newEntry.partitionTypeGuid = partitionTypeGuid;
		newEntry.uniquePartitionGuid = uniquePartitionGuid;
		newEntry.startingLba = startingLba;
		newEntry.endingLba = endingLba;
		newEntry.attributes = attributes;
		newEntry.partitionName = partitionName;
		
		return newEntry;
	}

	/**
	 * Returns the GUID decoded with GptGuidUtil, which is the all-zero UUID for an unused slot.
	 */
	public UUID getPartitionTypeGuid() {
		return partitionTypeGuid;
	}

	public UUID getUniquePartitionGuid() {
		return uniquePartitionGuid;
	}

	public long getAttributes() {
		return attributes;
	}

	/**
	 * Returns the name without trailing null units; an entry with no name gives the empty string.
	 */
	public String getPartitionName() {
		return partitionName;
	}

	@Override
	public PartitionFormat getPartitionFormat() {
		// Lets callers that hold only an IPartitionEntry recognise a GPT entry.
		return PartitionFormat.GPT;
	}

	@Override
	public long getLbaStart() {
		return startingLba;
	}

	@Override
	public long getLbaEnd() {
		return endingLba;
	}

	@Override
	public long getLbaLength() {
		// Both ends are inclusive, hence the +1: start 2048 and end 4095 give 2048 sectors.
		return endingLba - startingLba + 1;
	}

	@Override
	public String getTypeNumber() {
		// UUID.toString yields lowercase hex. It is uppercased with Locale.ROOT so the result does
		// not depend on the default locale and matches the typeTable keys; an EFI System entry
		// gives C12A7328-F81F-11D2-BA4B-00A0C93EC93B.
		return partitionTypeGuid.toString().toUpperCase(Locale.ROOT);
	}

	@Override
	public String getFriendlyType() {
		// A type GUID absent from typeTable yields "Unknown"; the all-zero GUID of an unused slot
		// yields "Unused entry".
		String out = typeTable.get(getTypeNumber());
		if (out != null) return out;
		else return "Unknown";
	}

}
