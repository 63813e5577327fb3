/*
 * Tree content provider that shows a message's structure, with every node wrapped in a
 * MessageIndividualTreeObject that carries the same declaration as its parent. Children are built
 * anew on each request from the wrapped IMessageElement, and a parent is rebuilt from the
 * element's own parent link, so the provider keeps no state between calls.
 */
package fr.brisalor.autocontrole.ui.providers;

import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageElement;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MessageIndividualContentProvider
        implements
            ITreeContentProvider
{
    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public Object[] getElements(Object inputElement)
    {
        // The input is itself a wrapper, so the top level of the tree shows the input's children
        // rather than the input.
        return getChildren(inputElement);
    }

    public Object[] getChildren(final Object parentElement)
    {
        if (parentElement instanceof MessageIndividualTreeObject)
        {
            List<MessageIndividualTreeObject> results =
                    new ArrayList<MessageIndividualTreeObject>();
            IMessageElement msgElement =
                    ((MessageIndividualTreeObject) parentElement).getElement();

            if (msgElement instanceof IMessageBlock)
            {
                // Fields come before child blocks, and child blocks are flattened across the
                // nested lists in order, so a block with fields f1, f2 and children [[b1], [b2,
                // b3]] yields f1, f2, b1, b2, b3.
                for (IMessageField<?> field : ((IMessageBlock) msgElement).getFields())
                {
                    results.add(new MessageIndividualTreeObject(field,
                            ((MessageIndividualTreeObject) parentElement).getDeclaration()));
                }
                List<List<IMessageBlock>> allChildren = ((IMessageBlock) msgElement).getChildren();
                for (List<IMessageBlock> children : allChildren)
                {
                    for (IMessageBlock messageBlock : children)
                    {
                        results.add(new MessageIndividualTreeObject(messageBlock,
                                ((MessageIndividualTreeObject) parentElement).getDeclaration()));
                    }
                }

            }

            // A wrapped field gives an empty array, while anything that is not a wrapper gives
            // null.
            return results.toArray();
        }

        return null;
    }

    public Object getParent(Object element)
    {
        if (element instanceof MessageIndividualTreeObject)
        {
            IMessageElement msgElement =
                    ((MessageIndividualTreeObject) element).getElement();
            if (msgElement.getParent() != null)
            {
                return new MessageIndividualTreeObject(msgElement.getParent(),
                        ((MessageIndividualTreeObject) element).getDeclaration());
            }
        }

        return null;
    }

    public boolean hasChildren(Object element)
    {
        // True only for a wrapped block that has at least one field or child block.
        return (element instanceof MessageIndividualTreeObject
                && getChildren(element) != null && getChildren(element).length != 0);
    }
}
