/*
 * Builds an ordered tree. add links a child back to this node as its parent and appends it.
 * children returns a copy as an array, so changing that array leaves the tree as it was.
 */
package com.torlelin.bb.lib.usb.util;

import java.util.Vector;

/**
 * A tree node holding a user object, its parent and its children in order.
 */
public class TreeNode {

	private final Object userObject;
	private TreeNode parent;
	private final Vector children = new Vector();

	public TreeNode() {
		this(null);
	}

	public TreeNode(Object userObject) {
		this.userObject = userObject;
	}

	public void add(TreeNode child) {
		child.parent = this;
		children.addElement(child);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public TreeNode[] children() {
		TreeNode[] result = new TreeNode[children.size()];
		children.copyInto(result);
		return result;
	}

	public TreeNode getParent() {
		return parent;
	}

	public Object getUserObject() {
		return userObject;
	}
}
