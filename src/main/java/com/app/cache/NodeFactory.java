package com.app.cache;

/**
 * This interface provides views (renderers) and editors for nodes of the tree.
 */
public interface NodeFactory {
    /**
     * Returns a renderer for the specified node in the tree.
     * @param node Item The node.
     * @param value Object The value to be rendered.
     * @param column int The column index number for this node.
     * @return Returns the renderer (view) for this node.
     */
    Renderer createView(Item node,Object value,int column);
    /**
     * Returns an editor for the specified node in the tree.
     * @param node Item The node.
     * @param value Object The value to be edited.
     * @param column int The column index number for this node.
     * @return Returns the editor for this node.
     */
    CellEditor createEditor(Item node,Object value,int column);
}
