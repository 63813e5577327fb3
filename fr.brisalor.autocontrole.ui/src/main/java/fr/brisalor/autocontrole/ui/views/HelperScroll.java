/*
 * Toggles a text widget's scroll bars: each axis compares the widget's current size with the
 * preferred size from computeSize, shows the bar only when the content needs more room, and
 * changes visibility only when it differs from the current state. The text must have been created
 * with both scroll styles, since getVerticalBar and getHorizontalBar return null otherwise.
 */
package fr.brisalor.autocontrole.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;

public class HelperScroll {

    /**
     * affiche ou masque les scrolls vertical et horizontal selon que le contenu dépasse la taille du texte
     * @param text zone de texte à mettre à jour
     */
    public static void updateScolls(Text text){

        //scroll Vertical
        ScrollBar vScroll = text.getVerticalBar();
        Point vtextSize = text.getSize();
        Point vprefSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);

        // E.g. a widget 100 pixels high whose content prefers 140 gets its vertical bar shown;
        // with a preferred 80 the bar is hidden.
        if (vtextSize.y < vprefSize.y && !vScroll.getVisible()) {
            vScroll.setVisible(true);
        }
        else
            if (vtextSize.y >= vprefSize.y && vScroll.getVisible()) {
                // scroll vertical présent mais inutile
                vScroll.setVisible(false);
            }



        //scroll Horizontal
        ScrollBar hScroll = text.getHorizontalBar();
        Point htextSize = text.getSize();
        Point hprefSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);

        if (htextSize.x < hprefSize.x && !hScroll.getVisible()) {
            hScroll.setVisible(true);
        }
        else
            if (htextSize.x >= hprefSize.x && hScroll.getVisible()) {
                // scroll horizontal présent mais inutile
                hScroll.setVisible(false);
            }
    }


}
