/*
 * Builds one cell each time the column calls call. Each cell renders its item with toString and
 * gets a context menu whose items the menu factory makes once, for that cell, right after the cell
 * is built.
 */
package com.pridavel.cell_factories;

import java.util.List;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Cells that show their item as text and carry a context menu with the items that the given
 * callback makes for each cell.
 */
public class ContexMenuTableCellFactory<S,T> implements Callback<TableColumn<S,T>,TableCell<S,T>> {

    /**
     * Called with a cell that has not yet been given an item, so a menu item that needs a row has
     * to look up the cell's row or the table's selection when it is fired.
     */
    private final Callback<TableCell<S,T>, List<MenuItem>> menuItemFactory;

    public ContexMenuTableCellFactory(Callback<TableCell<S,T>, List<MenuItem>> menuItemFactory) {
        this.menuItemFactory = menuItemFactory;
    }

    @Override
    public TableCell<S,T> call(TableColumn<S, T> param) {
        TableCell<S,T> contextMenuTableCell = new TableCell<S,T>(){
            @Override
            protected void updateItem(T item, boolean empty){
                super.updateItem(item, empty);
                // An empty cell or a null item clears the text, so a reused cell shows no value
                // left from an earlier row.
                if (item != null && empty == false) {
                    setText(item.toString());
                } else {
                    setText(null);
                }
            }
        };
        // The empty array only gives toArray its element type, which the ContextMenu constructor's
        // varargs needs.
        contextMenuTableCell.setContextMenu(new ContextMenu(menuItemFactory.call(contextMenuTableCell).toArray(new MenuItem[0])));
        return contextMenuTableCell;
    }
}
