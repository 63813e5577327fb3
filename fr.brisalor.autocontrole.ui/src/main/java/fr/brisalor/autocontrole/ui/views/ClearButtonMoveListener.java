package fr.brisalor.autocontrole.ui.views;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;

class ClearButtonMoveListener implements MouseMoveListener {

   private boolean fMouseInButton;
   final PrincipaleViewClosure3 adapter;

   private final Image enabledImage;

   private final Image disabledImage;

   ClearButtonMoveListener(PrincipaleViewClosure3 o, Image image, Image image1) {
      adapter = o;
      enabledImage = image;
      disabledImage = image1;
      fMouseInButton = true;
   }

   @Override
   public void mouseMove(MouseEvent e) {
      boolean mouseInButton = adapter.isMouseInButton(e);
      if (mouseInButton != fMouseInButton) {
         fMouseInButton = mouseInButton;
         adapter.view.clearButton.setImage(mouseInButton ? enabledImage : disabledImage);
      }

   }

}
