/*
 * Tells which kind of table a parser produced.
 */
package com.dalralin.util.partitiontable;

/**
 * The kind of partition table a disk carries: a master boot record, or a GUID partition table
 * behind a protective MBR.
 */
public enum PartitionFormat {
	MBR, GPT
}
