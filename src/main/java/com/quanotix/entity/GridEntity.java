package com.quanotix.entity;

import java.io.Serializable;

/**
 * A shortcut cell of the account grid. The ids index DataService's arrays: children[group_id][title_id],
 * classes[group_id][cls_id] and icons[group_id][resid_id]. Serializable because the grid is saved to
 * a file and passed as an extra.
 */
public class GridEntity implements Serializable {

	/**
	 * Saved grids are read back against this UID. Changing it makes old files fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An unset id stays 0, which points at the first entry of its array.
	 */
	public int group_id;
	public int title_id;
	public int cls_id;
	public int resid_id;
}
