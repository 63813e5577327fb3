/*
 * Tracks a press and release on the view's clear button. A press shows the enabled image and adds
 * a ClearButtonMoveListener. A release over the button empties the search text, reapplies the
 * filter, refreshes the table, refocuses the text and hides the button.
 */
package fr.brisalor.autocontrole.ui.views;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

class ClearButtonMouseListener extends MouseAdapter {

   private MouseMoveListener fMoveListener;
   final PrincipaleView view;

   private final Image enabledImage;
   private final Image disabledImage;

   ClearButtonMouseListener(PrincipaleView view, Image enabledImage, Image disabledImage) {
      this.view = view;
      this.enabledImage = enabledImage;
      this.disabledImage = disabledImage;
   }

   @Override
   public void mouseDown(MouseEvent e) {
      view.clearButton.setImage(enabledImage);
      fMoveListener = new ClearButtonMoveListener(this, enabledImage, disabledImage);
      view.clearButton.addMouseMoveListener(fMoveListener);
   }

   @Override
   public void mouseUp(MouseEvent e) {
      // Null when the press did not start on this button, so such a release is ignored.
      if (fMoveListener != null) {
         view.clearButton.removeMouseMoveListener(fMoveListener);
         fMoveListener = null;
         boolean mouseInButton = isMouseInButton(e);
         view.clearButton.setImage(mouseInButton ? enabledImage : disabledImage);
         if (mouseInButton) {
            view.textSearch.setText(""); //$NON-NLS-1$
            view.filter.setSearchText(view.textSearch.getText());
            view.tableViewer.refresh();
            view.textSearch.setFocus();
            view.clearButton.setVisible(false);
         }
      }
   }

   final boolean isMouseInButton(MouseEvent e) {
      Point buttonSize = view.clearButton.getSize();
      // The check treats e.x and e.y as relative to the button: for a 16x16 button, x = 15 is
      // inside and x = 16 is outside.
      if (e.x >= 0 && e.x < buttonSize.x && e.y >= 0 && e.y < buttonSize.y) {
         return true;
      } else {
         return false;
      }
   }

}
