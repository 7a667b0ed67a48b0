/*
 * Builds table cells that show a fault value as a centred 15 by 15 icon: the status_true image for
 * true, status_false for false, grey for n/a and yellow for anything else. Empty or null cells are
 * cleared. Unlike the channel factory, it gives no column its own background.
 */
package com.pridavel.cell_factories;

import com.pridavel.models.Amplifier;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class FaultColumnTableCellFactory<S,T> implements Callback<TableColumn<S,T>,TableCell<S,T>> {

    @Override
    public TableCell<S,T> call(TableColumn<S, T> param) {
        // The item is typed T but compared with String literals through equals, so only a String
        // equal to true, false or n/a picks one of the first three icons. Any other value, a
        // Boolean included, falls through to yellow.
        TableCell faultTableCell = new TableCell<Amplifier,T>(){
            @Override
            protected void updateItem(T item, boolean empty){
                super.updateItem(item, empty);
                // Display the indicator at the middle of the cell
                if (item != null && empty == false){
                    if (item.equals("true")){
                        VBox vb = new VBox();
                        vb.setAlignment(Pos.CENTER);

                        ImageView img = new ImageView("/images/status_true.png");
                        img.setFitHeight(15);
                        img.setFitWidth(15);

                        vb.getChildren().addAll(img);
                        setGraphic(vb);

                    }else if (item.equals("false")){
                        VBox vb = new VBox();
                        vb.setAlignment(Pos.CENTER);

                        ImageView img = new ImageView("/images/status_false.png");
                        img.setFitHeight(15);
                        img.setFitWidth(15);

                        vb.getChildren().addAll(img);
                        setGraphic(vb);
                    } else if (item.equals("n/a")) {
                        VBox vb = new VBox();
                        vb.setAlignment(Pos.CENTER);

                        ImageView img = new ImageView("/images/gridindicatorgrey32.png");
                        img.setFitHeight(15);
                        img.setFitWidth(15);

                        vb.getChildren().addAll(img);
                        setGraphic(vb);
                    } else {
                        VBox vb = new VBox();
                        vb.setAlignment(Pos.CENTER);

                        ImageView img = new ImageView("/images/gridindicatoryellow32.png");
                        img.setFitHeight(15);
                        img.setFitWidth(15);

                        vb.getChildren().addAll(img);
                        setGraphic(vb);
                    }
                } else {
                    // The reset matters because the table reuses cells as rows scroll.
                    setText(null);
                    setGraphic(null);
                    setStyle("");
                }

            }
        };

        return faultTableCell;
    }
}
