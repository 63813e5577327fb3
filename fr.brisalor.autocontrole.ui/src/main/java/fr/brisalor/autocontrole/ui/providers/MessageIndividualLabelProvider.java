/*
 * Table label provider for the tree of one message's elements, where each row is a
 * MessageIndividualTreeObject pairing an element with an optional declaration. Column text is
 * delegated to a NormeLabelProvider with the unwrapped element. The icon in column 0 comes from
 * the EMF adapter factory label provider.
 */
package fr.brisalor.autocontrole.ui.providers;

import fr.brisalor.autocontrole.providers.NormeLabelProvider;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageElement;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class MessageIndividualLabelProvider extends LabelProvider implements ITableLabelProvider
{
	private NormeLabelProvider salarieLabelProvider;
	private AdapterFactoryLabelProvider labelProvider;

	public MessageIndividualLabelProvider(final AdapterFactory adapterFactory)
	{
		super();
		labelProvider = new AdapterFactoryLabelProvider(adapterFactory);
		salarieLabelProvider = new NormeLabelProvider();
	}

	@Override
	public Image getColumnImage(final Object element, final int columnIndex)
	{
		if (element instanceof MessageIndividualTreeObject)
		{
			final IMessageElement msgElement = ((MessageIndividualTreeObject) element).getElement();
			switch (columnIndex)
			{
			// colonne avec icone :field ou block
			case 0:
				if (msgElement instanceof IMessageField)
				{
					final MessageIndividualTreeObject messageIndividualTreeObject = (MessageIndividualTreeObject) element;
					// A new Field model object is created only to carry the usage the declaration
					// assigns to this field's standard description. The adapter factory then picks
					// the icon for that usage instead of the element's own.
					final Field fieldWithRefinementUsage = (Field) EcoreUtil.create(SaturnePackage.Literals.FIELD);
					if (messageIndividualTreeObject.getDeclaration() != null)
					{
						fieldWithRefinementUsage.setUsage(messageIndividualTreeObject.getDeclaration().getUsage(((IMessageField) msgElement).getStandardFieldDescription()));
						return labelProvider.getImage(fieldWithRefinementUsage);
					}
					// Without a declaration, the icon is looked up for the message element itself.
					return labelProvider.getImage(messageIndividualTreeObject.getElement());
				}
				else if (msgElement instanceof IMessageBlock)
				{
					return AutocontrolUiPlugin.getImage("icons/SubGroup.png");
				}
			}// fin du switch

		}
		// Columns other than 0, elements that are neither fields nor blocks, and objects that are
		// not tree objects get no icon.
		return null;
	}

	@Override
	public String getColumnText(final Object element, final int columnIndex)
	{

		if (element instanceof MessageIndividualTreeObject)
		{
			return salarieLabelProvider.getText(((MessageIndividualTreeObject) element).getElement(), columnIndex);
		}
		// Objects that are not tree objects are passed to the NormeLabelProvider unchanged.
		return salarieLabelProvider.getText(element, columnIndex);

	}

	@Override
	public String getText(final Object element)
	{
		if (element instanceof MessageIndividualTreeObject)
		{
			// Joins the texts of columns 0 and 1 with a space, so "A" and "B" give "A B". Any
			// other object gives an empty string.
			return new StringBuilder().append(getColumnText(element, 0)).append(" ").append(getColumnText(element, 1)).toString();

		}
		return "";
	}

	@Override
	public void dispose()
	{
		labelProvider.dispose();
		super.dispose();
	}
}
