/*
 * Builds a plain, non-persistent tree for file exclusions, in which each tree holds child
 * subtrees, a list of nodes and one value node. The setters keep both lists non-null by turning a
 * null argument into an empty list.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DsFileExcludeTree {
    private List<DsFileExcludeTree> children = new ArrayList<DsFileExcludeTree>();
    private List<DsFileExcludeTreeNode> nodes = new ArrayList<DsFileExcludeTreeNode>();
    private DsFileExcludeTreeNode value;

    public DsFileExcludeTree() {
    }

    public List<DsFileExcludeTree> getChildren() {
        return children;
    }

    public void setChildren( List<DsFileExcludeTree> children ) {
        this.children = (children != null) ? children : new ArrayList<DsFileExcludeTree>();
    }

    /**
     * Appends without any check, so a null child or a duplicate subtree is kept as given.
     */
    public void addChild( DsFileExcludeTree child ) {
        if ( this.children == null ) {
            this.children = new ArrayList<DsFileExcludeTree>();
        }
        this.children.add( child );
    }

    public List<DsFileExcludeTreeNode> getNodes() {
        return nodes;
    }

    public void setNodes( List<DsFileExcludeTreeNode> nodes ) {
        this.nodes = (nodes != null) ? nodes : new ArrayList<DsFileExcludeTreeNode>();
    }

    public void addNode( DsFileExcludeTreeNode node ) {
        if ( this.nodes == null ) {
            this.nodes = new ArrayList<DsFileExcludeTreeNode>();
        }
        this.nodes.add( node );
    }

    public DsFileExcludeTreeNode getValue() {
        return value;
    }

    public void setValue( DsFileExcludeTreeNode value ) {
        this.value = value;
    }

	/**
	 * Covers children and nodes but not value, so trees that differ only in their value node are
	 * equal and hash alike. Both lists compare by order and content, recursing into child trees.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(children)
				.append(nodes)
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		if((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}

		DsFileExcludeTree that = (DsFileExcludeTree)obj;
		
		return new EqualsBuilder()
				.append(this.children, that.children)
				.append(this.nodes, that.nodes)
				.isEquals();
	}

}
