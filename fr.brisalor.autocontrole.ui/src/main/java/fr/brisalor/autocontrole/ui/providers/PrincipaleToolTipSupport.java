/*
 * Column viewer tooltips shown as a scrollable multi-line text box, so long texts can be read and
 * scrolled. enableFor is the entry point from outside the package, since the constructor is
 * protected.
 */
package fr.brisalor.autocontrole.ui.providers;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

public class PrincipaleToolTipSupport extends ColumnViewerToolTipSupport{
	
	protected PrincipaleToolTipSupport(ColumnViewer viewer, int style,
			boolean manualActivation) {
		super(viewer, style, manualActivation);	
	}
	@Override
	protected Composite createViewerToolTipContentArea(Event event,
			ViewerCell cell, Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);

		// The composite has no layout set, so the Text keeps the fixed 400 by 150 pixel size set
		// below.
		Text text = new Text(composite, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		text.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_INFO_BACKGROUND));
		text.setForeground(Display.getCurrent().getSystemColor(
				SWT.COLOR_INFO_FOREGROUND));

		text.setText(getText(event));
		text.setSize(400, 150);

		return composite;
	}
	@Override
	public boolean isHideOnMouseDown() {
		// Clicking inside the tooltip leaves it open, which lets the user use its scroll bars.
		return false;
	}
	public static final void enableFor(ColumnViewer viewer) {
		// The instance is not kept; constructing it attaches it to the viewer.
		new PrincipaleToolTipSupport(viewer, ToolTip.NO_RECREATE,false);
	}

}
