/*
 * Swaps the clear button's image as the pointer crosses it, using the adapter's hit test: the
 * enabled image inside, the disabled one outside.
 */
package fr.brisalor.autocontrole.ui.views;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;

class ClearButtonMoveListener implements MouseMoveListener {

   private boolean fMouseInButton;
   final ClearButtonMouseListener adapter;

   private final Image enabledImage;

   private final Image disabledImage;

   ClearButtonMoveListener(ClearButtonMouseListener adapter, Image enabledImage, Image disabledImage) {
      this.adapter = adapter;
      this.enabledImage = enabledImage;
      this.disabledImage = disabledImage;
      // Assumed inside at first, so only a first move outside changes the image.
      fMouseInButton = true;
   }

   @Override
   public void mouseMove(MouseEvent e) {
      boolean mouseInButton = adapter.isMouseInButton(e);
      // Sets the image once per crossing, not on every move.
      if (mouseInButton != fMouseInButton) {
         fMouseInButton = mouseInButton;
         adapter.view.clearButton.setImage(mouseInButton ? enabledImage : disabledImage);
      }

   }

}
