/*
 * Gives the model of the selected norm, the input of the norm view.
 */
package fr.brisalor.autocontrole.helpers;

import fr.brisalor.saturne.Standard;

public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * @return the Standard of the selected norm, null when no norm is loaded
     */
    public static Standard getBundleMessage() {
        if (StandardHelper.getInstance() == null || StandardHelper.getInstance().getStandardAccessor() == null) {
            return null;
        }
        return StandardHelper.getInstance().getStandardAccessor().getStandard();
    }
}
