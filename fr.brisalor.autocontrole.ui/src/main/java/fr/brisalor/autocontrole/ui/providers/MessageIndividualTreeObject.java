/*
 * Viewer row that wraps a message element together with the declaration used to refine how it is
 * displayed.
 */
package fr.brisalor.autocontrole.ui.providers;

import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.validator.message.api.IMessageElement;

public class MessageIndividualTreeObject
{

	private IMessageElement element;
	/**
	 * May be null; the label provider then falls back to the element's own icon.
	 */
	private DeclarationDescription declaration;

	public MessageIndividualTreeObject(final IMessageElement theElement, final DeclarationDescription theDeclaration)
	{
		element = theElement;
		declaration = theDeclaration;
	}

	public DeclarationDescription getDeclaration()
	{
		return declaration;
	}

	public IMessageElement getElement()
	{
		return element;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((element == null) ? 0 : element.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Equality is reference identity of the wrapped element and ignores the declaration, so
		// two wrappers of the same element are equal even with different declarations. hashCode
		// hashes only the element, which keeps the two consistent.
		final MessageIndividualTreeObject other = (MessageIndividualTreeObject) obj;
		if (element == null)
		{
			if (other.element != null)
				return false;
		}
		else if (element != other.element)
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "MessageIndividualTreeObject [element=" + element + "]";
	}

}
