/*
 * Converts between an OvfDescription object tree and OVF XML text. getOvfString builds a DOM with
 * one element for each list entry and serializes it with an indenting transformer; readOvfString
 * parses text back into the same tree. Hardware items travel as string maps, and the RASDItem
 * classes feed that path by turning typed settings into maps through toItem, whose keys become
 * rasd element names. The value classes are plain serializable holders; OvfVirtualHardware and the
 * storage controller carry mutable collections that callers fill in place. The instance holds no
 * state, so one object can serve any number of calls.
 */
package com.dalralin.backup.server.facade;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads and writes OVF 1.0 descriptors (the .ovf file of an exported or virtualized machine): its
 * files, disks, networks and the one virtual system with its operating system and virtual
 * hardware. Hardware items are kept as maps from the RASD element name (such as "ResourceType"
 * or "VirtualQuantity") to its text.
 */
public class VirtualBoxUtil implements VirtualizationConstants {

	/**
	 * Bound to both the default prefix and the ovf prefix on the Envelope; every element that
	 * ovfElement creates is in this namespace.
	 */
	public static final String OVF_NS = "http://schemas.dmtf.org/ovf/envelope/1";
	public static final String RASD_NS = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_ResourceAllocationSettingData";
	public static final String VSSD_NS = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_VirtualSystemSettingData";
	/**
	 * In this class it is used only for the OSType element of the operating system section.
	 */
	public static final String VBOX_NS = "http://www.virtualbox.org/ovf/machine";
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * Network adapter models, with their OVF ResourceSubType.
	 */
	public static enum EthernetResourceSubType {
		/**
		 * The only model defined; its OVF value is the same text as the constant's name.
		 */
		E1000("E1000");

		private final String ovfValue;

		private EthernetResourceSubType(String ovfValue) {
			this.ovfValue = ovfValue;
		}

		public String getOvfValue() {
			return ovfValue;
		}
	}

	/**
	 * A disk as the export wrote it, before it is described in the OVF: its file, the file's size,
	 * the disk's capacity and the content id of the device it holds.
	 */
	public static class OldOvfDisk implements Serializable {
		static final long serialVersionUID = 1L;

		protected final String fileName;
		protected final long size;
		protected final long capacity;
		protected final String diskContentId;

		public OldOvfDisk(String fileName, long size, long capacity, String diskContentId) {
			this.fileName = fileName;
			this.size = size;
			this.capacity = capacity;
			this.diskContentId = diskContentId;
		}

		public String getFileName() {
			return fileName;
		}

		public long getSize() {
			return size;
		}

		public long getCapacity() {
			return capacity;
		}

		public String getDiskContentId() {
			return diskContentId;
		}
	}

	/**
	 * A References/File entry.
	 */
	public static class OvfFile implements Serializable {
		static final long serialVersionUID = 1L;

		/**
		 * Position among the References entries, counted from 0 by readOvfString; getOvfString
		 * does not write it.
		 */
		protected final int index;
		protected final String id;
		protected final String href;
		/**
		 * Written as ovf:size; a size that is missing or not a number reads back as 0.
		 */
		protected final long size;

		public OvfFile(int index, String id, String href, long size) {
			this.index = index;
			this.id = id;
			this.href = href;
			this.size = size;
		}

		public int getIndex() {
			return index;
		}

		public String getId() {
			return id;
		}

		public String getHref() {
			return href;
		}

		public long getSize() {
			return size;
		}
	}

	/**
	 * A DiskSection/Disk entry: a virtual disk held in the file its fileRef names.
	 */
	public static class OvfDisk implements Serializable {
		static final long serialVersionUID = 1L;

		/**
		 * Counted from 0 by readOvfString, in document order, and never written out.
		 */
		protected final int index;
		protected final String diskId;
		/**
		 * Holds the id of an OvfFile; nothing here checks that such a file exists.
		 */
		protected final String fileRef;
		protected final long capacity;
		protected final String format;

		public OvfDisk(int index, String diskId, String fileRef, long capacity, String format) {
			this.index = index;
			this.diskId = diskId;
			this.fileRef = fileRef;
			this.capacity = capacity;
			this.format = format;
		}

		public int getIndex() {
			return index;
		}

		public String getDiskId() {
			return diskId;
		}

		public String getFileRef() {
			return fileRef;
		}

		public long getCapacity() {
			return capacity;
		}

		public String getFormat() {
			return format;
		}
	}

	/**
	 * A NetworkSection/Network entry.
	 */
	public static class OvfNetwork implements Serializable {
		static final long serialVersionUID = 1L;

		protected final int index;
		protected final String name;
		protected final String description;

		public OvfNetwork(int index, String name, String description) {
			this.index = index;
			this.name = name;
			this.description = description;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * The OperatingSystemSection: the OVF (CIM) operating system id, its description and the
	 * VirtualBox OS type.
	 */
	public static class OvfOperatingSystem implements Serializable {
		static final long serialVersionUID = 1L;

		/**
		 * Read through toLong and cast to int, so a missing or unreadable id becomes 0, and a
		 * value beyond int range keeps only its low 32 bits.
		 */
		protected final int id;
		protected final String description;
		/**
		 * Optional: getOvfString writes the OSType element only when this is non-null.
		 */
		protected final String vboxOsType;

		public OvfOperatingSystem(int id, String description, String vboxOsType) {
			this.id = id;
			this.description = description;
			this.vboxOsType = vboxOsType;
		}

		public int getId() {
			return id;
		}

		public String getDescription() {
			return description;
		}

		public String getVboxOsType() {
			return vboxOsType;
		}
	}

	/**
	 * The VirtualHardwareSection: the System settings, keyed by their qualified name (such as
	 * "vssd:VirtualSystemType"), and the hardware items.
	 */
	public static class OvfVirtualHardware implements Serializable {
		static final long serialVersionUID = 1L;

		protected String info;
		/**
		 * Insertion order is kept, so System children are written in the order they were put. Keys
		 * without a prefix get vssd: added on writing, and readOvfString always stores them
		 * already prefixed.
		 */
		protected final Map<String, String> systemAttributes = new LinkedHashMap<String, String>();
		/**
		 * Each map is one Item. Its keys are RASD local names with no prefix, as toItem and
		 * readOvfString produce them, and getOvfString adds rasd: to each.
		 */
		protected final List<Map<String, String>> items = new ArrayList<Map<String, String>>();

		/**
		 * The section's Info text.
		 */
		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public Map<String, String> getSystemAttributes() {
			return systemAttributes;
		}

		public List<Map<String, String>> getItems() {
			return items;
		}

		/**
		 * One more than the highest InstanceID of the items so far (1 for none).
		 */
		public int getNextInstanceId() {
			// Starting at 0 means negative ids never count. Example: InstanceIDs "1", " 3 " and
			// "x" give 3 after trimming, "x" is skipped, and 4 is returned. A stored id of
			// Integer.MAX_VALUE makes the addition wrap to Integer.MIN_VALUE.
			int max = 0;
			for (Map<String, String> item : items) {
				String id = item.get("InstanceID");
				if (id != null) {
					try {
						max = Math.max(max, Integer.parseInt(id.trim()));
					} catch (NumberFormatException e) {
						// an id that is no number takes no number
					}
				}
			}
			return max + 1;
		}
	}

	/**
	 * The VirtualSystem: its id, its Info text, its operating system and virtual hardware.
	 */
	public static class OvfVirtualSystem implements Serializable {
		static final long serialVersionUID = 1L;

		protected String id;
		protected String description;
		/**
		 * Either section may stay null; getOvfString then leaves its element out.
		 */
		protected OvfOperatingSystem ovfOperatingSystem;
		protected OvfVirtualHardware ovfVirtualHardware;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public OvfOperatingSystem getOvfOperatingSystem() {
			return ovfOperatingSystem;
		}

		public void setOvfOperatingSystem(OvfOperatingSystem ovfOperatingSystem) {
			this.ovfOperatingSystem = ovfOperatingSystem;
		}

		public OvfVirtualHardware getOvfVirtualHardware() {
			return ovfVirtualHardware;
		}

		public void setOvfVirtualHardware(OvfVirtualHardware ovfVirtualHardware) {
			this.ovfVirtualHardware = ovfVirtualHardware;
		}
	}

	/**
	 * A whole descriptor.
	 */
	public static class OvfDescription implements Serializable {
		static final long serialVersionUID = 1L;

		/**
		 * The lists start empty and are written in list order; the setters replace the list
		 * objects themselves.
		 */
		protected List<OvfFile> ovfFiles = new ArrayList<OvfFile>();
		protected List<OvfDisk> ovfDisks = new ArrayList<OvfDisk>();
		protected List<OvfNetwork> ovfNetworks = new ArrayList<OvfNetwork>();
		/**
		 * Null leaves the VirtualSystem element out of the written descriptor.
		 */
		protected OvfVirtualSystem ovfVirtualSystem;

		public List<OvfFile> getOvfFiles() {
			return ovfFiles;
		}

		public void setOvfFiles(List<OvfFile> ovfFiles) {
			this.ovfFiles = ovfFiles;
		}

		public List<OvfDisk> getOvfDisks() {
			return ovfDisks;
		}

		public void setOvfDisks(List<OvfDisk> ovfDisks) {
			this.ovfDisks = ovfDisks;
		}

		public List<OvfNetwork> getOvfNetworks() {
			return ovfNetworks;
		}

		public void setOvfNetworks(List<OvfNetwork> ovfNetworks) {
			this.ovfNetworks = ovfNetworks;
		}

		public OvfVirtualSystem getOvfVirtualSystem() {
			return ovfVirtualSystem;
		}

		public void setOvfVirtualSystem(OvfVirtualSystem ovfVirtualSystem) {
			this.ovfVirtualSystem = ovfVirtualSystem;
		}
	}

	/**
	 * A hardware item (CIM_ResourceAllocationSettingData): toItem gives its RASD elements by name.
	 */
	protected static abstract class RASDItem implements Serializable {
		static final long serialVersionUID = 1L;

		protected String caption;
		protected String description;
		protected int instanceId;

		protected RASDItem(String caption, String description, int instanceId) {
			this.caption = caption;
			this.description = description;
			this.instanceId = instanceId;
		}

		/**
		 * Each subclass returns a CIM resource type number from VirtualizationConstants; the
		 * storage controller takes it from its type instead.
		 */
		protected abstract int getResourceType();

		/**
		 * Caption and ElementName carry the same text; the elements come in name order, as the
		 * RASD schema lists them.
		 */
		public Map<String, String> toItem() {
			Map<String, String> item = new TreeMap<String, String>();
			if (caption != null) {
				item.put("Caption", caption);
				item.put("ElementName", caption);
			}
			if (description != null) {
				item.put("Description", description);
			}
			// InstanceID and ResourceType are always present. Example: caption "CPU", description
			// null and instanceId 1 give Caption and ElementName "CPU", InstanceID "1" and the
			// ResourceType, with no Description key. A controller made with the no-argument
			// constructor writes InstanceID "0".
			item.put("InstanceID", Integer.toString(instanceId));
			item.put("ResourceType", Integer.toString(getResourceType()));
			return item;
		}
	}

	public static class VirtualCPURASDItem extends RASDItem {
		static final long serialVersionUID = 1L;

		protected final int virtualQuantity;

		public VirtualCPURASDItem(String caption, String description, int instanceId, int virtualQuantity) {
			super(caption, description, instanceId);
			this.virtualQuantity = virtualQuantity;
		}

		@Override
		protected int getResourceType() {
			return CPU_RESOURCE_TYPE;
		}

		@Override
		public Map<String, String> toItem() {
			Map<String, String> item = super.toItem();
			// Added after the base keys; the TreeMap still places it by name, after ResourceType.
			item.put("VirtualQuantity", Integer.toString(virtualQuantity));
			return item;
		}
	}

	public static class VirtualMemoryRASDItem extends RASDItem {
		static final long serialVersionUID = 1L;

		protected final String allocationUnits;
		protected final int virtualQuantity;

		public VirtualMemoryRASDItem(String allocationUnits, String caption, String description, int instanceId, int virtualQuantity) {
			super(caption, description, instanceId);
			this.allocationUnits = allocationUnits;
			this.virtualQuantity = virtualQuantity;
		}

		@Override
		protected int getResourceType() {
			return MEMORY_SIZE_RESOURCE_TYPE;
		}

		@Override
		public Map<String, String> toItem() {
			Map<String, String> item = super.toItem();
			// Put even when null, so the map then holds a null value, and getOvfString writes an
			// empty rasd:AllocationUnits element, which readOvfString reads back as an empty
			// string.
			item.put("AllocationUnits", allocationUnits);
			item.put("VirtualQuantity", Integer.toString(virtualQuantity));
			return item;
		}
	}

	/**
	 * A storage controller of a machine: its type and model, its ports, whether it is bootable and
	 * the disks attached to it, port by port. Two controllers are the same only when they are the
	 * same object (they serve as map keys while they are filled); isExactlyEqualTo compares their
	 * settings.
	 */
	public static class StorageControllerRASDItem extends RASDItem {
		static final long serialVersionUID = 1L;

		/**
		 * Both start as the NULL constants, so a controller made with the no-argument constructor
		 * can still answer getResourceType and toItem.
		 */
		protected StorageControllerType storageControllerType = StorageControllerType.NULL;
		protected StorageControllerSubtype storageControllerSubtype = StorageControllerSubtype.NULL;
		/**
		 * Written as rasd:Address; there is no setter here, so only the full constructor sets it.
		 */
		protected int address;
		protected int portCount;
		/**
		 * Neither constructor sets it and toItem does not write it; only setMaxPortCount changes
		 * it, and isExactlyEqualTo compares it.
		 */
		protected int maxPortCount;
		/**
		 * Also left out of toItem, so it never reaches the descriptor from here.
		 */
		protected boolean bootable;
		/**
		 * Final and created here, so the list itself is never replaced; callers add disks through
		 * getVmDisks, and toItem writes none of them.
		 */
		protected final List<VirtualizationFacade.VmDisk> vmDisks = new ArrayList<VirtualizationFacade.VmDisk>();

		public StorageControllerRASDItem() {
			super(null, null, 0);
		}

		public StorageControllerRASDItem(StorageControllerType storageControllerType, StorageControllerSubtype storageControllerSubtype,
				int address, int portCount, String caption, String description, int instanceId) {
			super(caption, description, instanceId);
			this.storageControllerType = storageControllerType;
			this.storageControllerSubtype = storageControllerSubtype;
			this.address = address;
			this.portCount = portCount;
		}

		@Override
		protected int getResourceType() {
			// Delegates to the controller type, so changing the type through its setter also
			// changes the ResourceType that toItem writes.
			return storageControllerType.getResourceType();
		}

		@Override
		public Map<String, String> toItem() {
			Map<String, String> item = super.toItem();
			item.put("Address", Integer.toString(address));
			// A controller's model goes into ResourceSubType, taken from the subtype's OVF value.
			item.put("ResourceSubType", storageControllerSubtype.getOvfValue());
			return item;
		}

		public StorageControllerType getStorageControllerType() {
			return storageControllerType;
		}

		public void setStorageControllerType(StorageControllerType storageControllerType) {
			this.storageControllerType = storageControllerType;
		}

		public StorageControllerSubtype getStorageControllerSubtype() {
			return storageControllerSubtype;
		}

		public void setStorageControllerSubtype(StorageControllerSubtype storageControllerSubtype) {
			this.storageControllerSubtype = storageControllerSubtype;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * The controller's name (as VirtualBox shows it).
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		public int getInstanceId() {
			return instanceId;
		}

		public void setInstanceId(int instanceId) {
			this.instanceId = instanceId;
		}

		public int getPortCount() {
			return portCount;
		}

		public void setPortCount(int portCount) {
			this.portCount = portCount;
		}

		public int getMaxPortCount() {
			return maxPortCount;
		}

		public void setMaxPortCount(int maxPortCount) {
			this.maxPortCount = maxPortCount;
		}

		public boolean getBootable() {
			return bootable;
		}

		public boolean isBootable() {
			return bootable;
		}

		public void setBootable(boolean bootable) {
			this.bootable = bootable;
		}

		/**
		 * The attached disks, the disk on port n at index n.
		 */
		public List<VirtualizationFacade.VmDisk> getVmDisks() {
			return vmDisks;
		}

		/**
		 * Same type, model, ports, name, instance and bootable flag; the disks are not compared
		 * (a disk compares its controller).
		 */
		public boolean isExactlyEqualTo(Object obj) {
			if (obj == null) return false;
			if (this == obj) return true;
			if (this.getClass() != obj.getClass()) return false;
			StorageControllerRASDItem rhs = (StorageControllerRASDItem) obj;
			// Example: two controllers built with the same arguments stop being exactly equal once
			// one gets setMaxPortCount with a different value. Two null descriptions count as
			// equal, and a subclass instance never matches, because of the getClass check above.
			return storageControllerType == rhs.storageControllerType
					&& storageControllerSubtype == rhs.storageControllerSubtype
					&& address == rhs.address
					&& portCount == rhs.portCount
					&& maxPortCount == rhs.maxPortCount
					&& instanceId == rhs.instanceId
					&& bootable == rhs.bootable
					&& (description == null ? rhs.description == null : description.equals(rhs.description));
		}
	}

	public static class EthernetAdapterRASDItem extends RASDItem {
		static final long serialVersionUID = 1L;

		protected final int addressOnParent;
		protected final boolean automaticAllocation;
		protected final String connection;
		/**
		 * The MAC address, or null to let the hypervisor choose one.
		 */
		protected final String address;
		protected final EthernetResourceSubType resourceSubType;

		public EthernetAdapterRASDItem(int addressOnParent, boolean automaticAllocation, String caption, String connection,
				int instanceId, String address, EthernetResourceSubType resourceSubType) {
			// No description is passed, so an adapter's item never has a Description key.
			super(caption, null, instanceId);
			this.addressOnParent = addressOnParent;
			this.automaticAllocation = automaticAllocation;
			this.connection = connection;
			this.address = address;
			this.resourceSubType = resourceSubType;
		}

		@Override
		protected int getResourceType() {
			return ETHERNET_ADAPTER_RESOURCE_TYPE;
		}

		@Override
		public Map<String, String> toItem() {
			Map<String, String> item = super.toItem();
			if (address != null) {
				item.put("Address", address);
			}
			item.put("AddressOnParent", Integer.toString(addressOnParent));
			item.put("AutomaticAllocation", Boolean.toString(automaticAllocation));
			// Connection is put even when null, which yields an empty element, whereas a null MAC
			// Address is left out entirely. A null resourceSubType makes the next line throw
			// NullPointerException.
			item.put("Connection", connection);
			item.put("ResourceSubType", resourceSubType.getOvfValue());
			return item;
		}
	}

	public static class DiskDriveRASDItem extends RASDItem {
		static final long serialVersionUID = 1L;

		/**
		 * The port on the parent controller, written as rasd:AddressOnParent.
		 */
		protected final int addressOnParent;
		protected final String hostResource;
		/**
		 * The InstanceID of the controller item this drive sits on, written as rasd:Parent;
		 * nothing here checks that such an item exists.
		 */
		protected final int parent;

		public DiskDriveRASDItem(int addressOnParent, String caption, String description, String hostResource, int instanceId, int parent) {
			super(caption, description, instanceId);
			this.addressOnParent = addressOnParent;
			this.hostResource = hostResource;
			this.parent = parent;
		}

		@Override
		protected int getResourceType() {
			return DISK_DRIVE_RESOURCE_TYPE;
		}

		@Override
		public Map<String, String> toItem() {
			Map<String, String> item = super.toItem();
			item.put("AddressOnParent", Integer.toString(addressOnParent));
			// A null hostResource yields an empty rasd:HostResource element.
			item.put("HostResource", hostResource);
			item.put("Parent", Integer.toString(parent));
			return item;
		}
	}

	/**
	 * The OVF descriptor of the description, as XML text.
	 */
	public String getOvfString(OvfDescription description) throws IOException {
		try {
			// A fresh builder for each call; the whole DOM is built in memory and turned into text
			// only at the end.
			Document doc = newDocumentBuilder().newDocument();
			Element envelope = doc.createElementNS(OVF_NS, "Envelope");
			// Declaring every prefix on the Envelope puts all declarations at the top, so inner
			// elements such as rasd:InstanceID or vbox:OSType need none of their own. The default
			// declaration covers the unprefixed OVF elements.
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", OVF_NS);
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ovf", OVF_NS);
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:rasd", RASD_NS);
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:vssd", VSSD_NS);
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsi", XSI_NS);
			envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:vbox", VBOX_NS);
			// ovf:version lives in the OVF namespace, so it needs the ovf prefix; xml:lang uses
			// the reserved XML namespace.
			envelope.setAttributeNS(OVF_NS, "ovf:version", "1.0");
			envelope.setAttributeNS(XMLConstants.XML_NS_URI, "xml:lang", "en-US");
			doc.appendChild(envelope);

			// Sections are appended in a fixed order: References, DiskSection, NetworkSection,
			// then VirtualSystem. An empty list still yields its section, with no entries.
			Element references = ovfElement(doc, envelope, "References");
			for (OvfFile file : description.getOvfFiles()) {
				Element e = ovfElement(doc, references, "File");
				// Only href, id and size are written; the OvfFile index stays behind.
				e.setAttributeNS(OVF_NS, "ovf:href", file.getHref());
				e.setAttributeNS(OVF_NS, "ovf:id", file.getId());
				e.setAttributeNS(OVF_NS, "ovf:size", Long.toString(file.getSize()));
			}

			Element diskSection = ovfElement(doc, envelope, "DiskSection");
			textElement(doc, diskSection, OVF_NS, "Info", "List of the virtual disks used in the package");
			for (OvfDisk disk : description.getOvfDisks()) {
				Element e = ovfElement(doc, diskSection, "Disk");
				e.setAttributeNS(OVF_NS, "ovf:capacity", Long.toString(disk.getCapacity()));
				e.setAttributeNS(OVF_NS, "ovf:diskId", disk.getDiskId());
				e.setAttributeNS(OVF_NS, "ovf:fileRef", disk.getFileRef());
				e.setAttributeNS(OVF_NS, "ovf:format", disk.getFormat());
			}

			Element networkSection = ovfElement(doc, envelope, "NetworkSection");
			textElement(doc, networkSection, OVF_NS, "Info", "Logical networks used in the package");
			for (OvfNetwork network : description.getOvfNetworks()) {
				Element e = ovfElement(doc, networkSection, "Network");
				e.setAttributeNS(OVF_NS, "ovf:name", network.getName());
				// A null network description gives an empty Description element, because
				// textElement skips null text.
				textElement(doc, e, OVF_NS, "Description", network.getDescription());
			}

			OvfVirtualSystem system = description.getOvfVirtualSystem();
			// With no virtual system the descriptor ends after NetworkSection.
			if (system != null) {
				Element virtualSystem = ovfElement(doc, envelope, "VirtualSystem");
				virtualSystem.setAttributeNS(OVF_NS, "ovf:id", system.getId());
				textElement(doc, virtualSystem, OVF_NS, "Info", system.getDescription());

				OvfOperatingSystem os = system.getOvfOperatingSystem();
				if (os != null) {
					Element osSection = ovfElement(doc, virtualSystem, "OperatingSystemSection");
					osSection.setAttributeNS(OVF_NS, "ovf:id", Integer.toString(os.getId()));
					textElement(doc, osSection, OVF_NS, "Info", "The kind of installed guest operating system");
					textElement(doc, osSection, OVF_NS, "Description", os.getDescription());
					if (os.getVboxOsType() != null) {
						Element osType = textElement(doc, osSection, VBOX_NS, "vbox:OSType", os.getVboxOsType());
						// ovf:required="false" tells OVF readers that do not know the vbox
						// namespace that they may skip this element.
						osType.setAttributeNS(OVF_NS, "ovf:required", "false");
					}
				}

				OvfVirtualHardware hardware = system.getOvfVirtualHardware();
				if (hardware != null) {
					Element hardwareSection = ovfElement(doc, virtualSystem, "VirtualHardwareSection");
					// A null Info gives an empty Info element; the System element is written even
					// when it has no attributes.
					textElement(doc, hardwareSection, OVF_NS, "Info", hardware.getInfo());
					Element systemElement = ovfElement(doc, hardwareSection, "System");
					for (Map.Entry<String, String> entry : hardware.getSystemAttributes().entrySet()) {
						// Example: key "VirtualSystemType" becomes "vssd:VirtualSystemType", while
						// "vssd:InstanceID" stays as it is. Any key that already holds a colon is
						// used unchanged, yet every System child is created in the VSSD namespace.
						String name = entry.getKey().contains(":") ? entry.getKey() : "vssd:" + entry.getKey();
						textElement(doc, systemElement, VSSD_NS, name, entry.getValue());
					}
					for (Map<String, String> item : hardware.getItems()) {
						Element itemElement = ovfElement(doc, hardwareSection, "Item");
						// Copied into a TreeMap so that item elements come out sorted by name even
						// when the given map is unordered; maps from toItem or readOvfString are
						// already in that order.
						for (Map.Entry<String, String> entry : new TreeMap<String, String>(item).entrySet()) {
							textElement(doc, itemElement, RASD_NS, "rasd:" + entry.getKey(), entry.getValue());
						}
					}
				}
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			// The output goes to a StringWriter, so the encoding property only sets the name in
			// the XML declaration and encodes no bytes.
			return out.toString();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The description an OVF descriptor (XML text) gives. Sections it lacks stay empty (or null
	 * for the virtual system); a number it cannot read counts as 0.
	 */
	public OvfDescription readOvfString(String ovf) throws IOException {
		Document doc;
		try {
			// Parsing uses the same builder as writing, so a DOCTYPE in the text is rejected as a
			// SAXException and reported as an unreadable descriptor.
			doc = newDocumentBuilder().parse(new InputSource(new StringReader(ovf)));
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException("Not a readable OVF descriptor", e);
		}
		// The root is taken as the Envelope without checking its name. Sections are then found by
		// local name only, so elements in another namespace are read the same way.
		Element envelope = doc.getDocumentElement();
		OvfDescription description = new OvfDescription();

		Element references = child(envelope, "References");
		if (references != null) {
			for (Element e : children(references, "File")) {
				// The index is the list size before the add, so the first file gets 0 and the
				// second gets 1; a size that is absent or not a number becomes 0.
				description.getOvfFiles().add(new OvfFile(description.getOvfFiles().size(), ovfAttribute(e, "id"),
						ovfAttribute(e, "href"), toLong(ovfAttribute(e, "size"))));
			}
		}

		Element diskSection = child(envelope, "DiskSection");
		if (diskSection != null) {
			for (Element e : children(diskSection, "Disk")) {
				description.getOvfDisks().add(new OvfDisk(description.getOvfDisks().size(), ovfAttribute(e, "diskId"),
						ovfAttribute(e, "fileRef"), toLong(ovfAttribute(e, "capacity")), ovfAttribute(e, "format")));
			}
		}

		Element networkSection = child(envelope, "NetworkSection");
		if (networkSection != null) {
			for (Element e : children(networkSection, "Network")) {
				// Networks are numbered from size()+1, so the first network gets index 1, unlike
				// files and disks, which start at 0.
				description.getOvfNetworks().add(new OvfNetwork(description.getOvfNetworks().size() + 1,
						ovfAttribute(e, "name"), text(child(e, "Description"))));
			}
		}

		Element virtualSystem = child(envelope, "VirtualSystem");
		if (virtualSystem != null) {
			OvfVirtualSystem system = new OvfVirtualSystem();
			// Only the first VirtualSystem is read; any later ones are ignored.
			system.setId(ovfAttribute(virtualSystem, "id"));
			system.setDescription(text(child(virtualSystem, "Info")));

			Element osSection = child(virtualSystem, "OperatingSystemSection");
			if (osSection != null) {
				// OSType is found by local name whatever its prefix; when it is absent vboxOsType
				// stays null, which matches the case getOvfString leaves out.
				system.setOvfOperatingSystem(new OvfOperatingSystem((int) toLong(ovfAttribute(osSection, "id")),
						text(child(osSection, "Description")), text(child(osSection, "OSType"))));
			}

			Element hardwareSection = child(virtualSystem, "VirtualHardwareSection");
			if (hardwareSection != null) {
				OvfVirtualHardware hardware = new OvfVirtualHardware();
				hardware.setInfo(text(child(hardwareSection, "Info")));
				Element systemElement = child(hardwareSection, "System");
				if (systemElement != null) {
					// Every System child is stored under vssd: plus its local name, whatever its
					// real namespace. Example: <vssd:VirtualSystemType> is stored as
					// "vssd:VirtualSystemType", and writing it back puts it in the VSSD namespace.
					for (Element e : children(systemElement, null)) {
						hardware.getSystemAttributes().put("vssd:" + localName(e), text(e));
					}
				}
				// Items are read in document order. Within one item the TreeMap sorts the names,
				// and an element repeated inside an item keeps only its last text.
				for (Element itemElement : children(hardwareSection, "Item")) {
					Map<String, String> item = new TreeMap<String, String>();
					for (Element e : children(itemElement, null)) {
						// Keys are stored without a prefix, the same form toItem produces, so
						// items that were read and items that were built can share one list.
						item.put(localName(e), text(e));
					}
					hardware.getItems().add(item);
				}
				system.setOvfVirtualHardware(hardware);
			}
			description.setOvfVirtualSystem(system);
		}
		return description;
	}

	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness gives getLocalName a value. Without it getLocalName returns null,
		// localName falls back to the prefixed node name, and "rasd:Caption" would no longer match
		// "Caption".
		factory.setNamespaceAware(true);
		// Refusing any DOCTYPE keeps the parser from loading external DTDs or expanding entities
		// while it reads descriptor text. The parser bundled with the JDK recognizes this feature;
		// where a parser does not, setFeature throws ParserConfigurationException.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}

	/**
	 * Elements get their unprefixed name in the OVF namespace, which the Envelope's default
	 * declaration covers.
	 */
	private static Element ovfElement(Document doc, Element parent, String name) {
		Element e = doc.createElementNS(OVF_NS, name);
		parent.appendChild(e);
		return e;
	}

	/**
	 * Null text leaves the element empty rather than holding "null", and the element is appended
	 * either way, so each field always gets its element.
	 */
	private static Element textElement(Document doc, Element parent, String namespace, String name, String text) {
		Element e = doc.createElementNS(namespace, name);
		if (text != null) {
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}

	private static String localName(Element e) {
		// getLocalName is null for nodes made without namespace support; the node name, prefix
		// included, then serves instead.
		return (e.getLocalName() != null) ? e.getLocalName() : e.getNodeName();
	}

	/**
	 * The child elements of that local name (of any, for null).
	 */
	private static List<Element> children(Element parent, String name) {
		// Only direct children are scanned, never deeper ones, and only element nodes; text and
		// comments between them are skipped. Namespaces play no part in the match.
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName((Element) node)))) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static Element child(Element parent, String name) {
		List<Element> found = children(parent, name);
		// Returns the first match in document order, or null. Callers check for null before using
		// the result, except when they pass it straight to text(), which accepts null.
		return found.isEmpty() ? null : found.get(0);
	}

	private static String text(Element e) {
		// getTextContent joins the text of all descendants, so an element with child elements
		// yields their texts run together. Trimming turns whitespace-only content into an empty
		// string.
		return (e == null) ? null : e.getTextContent().trim();
	}

	/**
	 * The attribute in the OVF namespace, or else without a namespace.
	 */
	private static String ovfAttribute(Element e, String name) {
		// The has checks matter because the get methods return an empty string, not null, for a
		// missing attribute. Written descriptors put attributes in the OVF namespace; the plain
		// fallback also reads descriptors that leave them unqualified.
		if (e.hasAttributeNS(OVF_NS, name)) {
			return e.getAttributeNS(OVF_NS, name);
		}
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/**
	 * Examples: " 42 " gives 42 after trimming, "4.2" gives 0, and "9223372036854775808", one past
	 * Long.MAX_VALUE, also gives 0 because parsing it overflows.
	 */
	private static long toLong(String value) {
		if (value == null) {
			return 0L;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
