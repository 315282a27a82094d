/*
 * Posted when the drag handle of a subtask row is pressed: it takes the centre of the owner's move
 * button in its parent's coordinates and passes that point to EditTaskFragment.relocateSubItem to
 * begin moving the item.
 */
package com.elmezo.tasktriage;

class DragStartRunnable implements Runnable
{
    final EditTaskSubTaskView owner;
    final EditTaskSubTaskView item;
    DragStartRunnable(EditTaskSubTaskView owner, EditTaskSubTaskView item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run()
    {
        // getWidth() / 2 is integer division, so an odd width puts the centre half a pixel left of
        // the exact middle.
        int cx = (int)(owner.moveButton.getX() + owner.moveButton.getWidth() / 2);
        int cy = (int)(owner.moveButton.getY() + owner.moveButton.getHeight() / 2);
        owner.fragment.relocateSubItem(item, cx, cy);
    }
}
