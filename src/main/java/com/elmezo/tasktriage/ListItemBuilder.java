/*
 * Declares abstract builders that report an item count and a view type, and whose owner-setting
 * methods return a builder.
 */
package com.elmezo.tasktriage;

public abstract class ListItemBuilder
{
	public abstract int getItemCount();

	public abstract int getViewType();

	public abstract ListItemBuilder withOwner(ListOwner value);

	public abstract ListItemBuilder withOwnerAndLabel(ListOwner value, String label);
}
