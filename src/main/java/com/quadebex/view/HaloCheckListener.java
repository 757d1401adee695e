package com.quadebex.view;

/**
 * Notified with the check box and its new checked state whenever that state changes.
 */
public interface HaloCheckListener {

    /**
     * Method to be invoked when the checkbox status changes.
     * 
     * @param hcb
     *            - halocheckbox
     * @param newStatus
     *            - new checked status of checkbox
     */
    public void onCheckedChange(HaloCheckBox hcb, boolean newStatus);
}
