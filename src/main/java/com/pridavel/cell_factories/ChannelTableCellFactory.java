/*
 * Builds table cells that turn a status string into a small centred indicator image: green for
 * true, red for false, grey for n/a and yellow for any other value, while empty or null cells are
 * cleared. Cells in a column whose parent column is titled Output Channels Status also get a
 * translucent dark background, which sets the output channel columns apart from the others.
 */
package com.pridavel.cell_factories;

import com.pridavel.models.Amplifier;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class ChannelTableCellFactory<S,T> implements Callback<TableColumn<S,T>,TableCell<S,T>> {

    @Override
    public TableCell<S,T> call(TableColumn<S, T> param) {
        // Built as a raw type so that one String-based cell can be returned for any S and T; the
        // column's values are therefore taken to be strings.
        TableCell channelTableCell = new TableCell<Amplifier,String>(){
            @Override
            protected void updateItem(String item, boolean empty){
                super.updateItem(item, empty);
                // Display the indicator at the middle of the cell
                if (item != null && empty == false) {
                    // Each update builds a new VBox holding a 15 by 15 ImageView; the VBox keeps
                    // the image centred across the cell width.
                    if (item.equals("true")){
                        VBox vb = new VBox();
                        vb.setAlignment(Pos.CENTER);

                        ImageView img = new ImageView("/images/gridindicatorgreen32.png");
                        img.setFitHeight(15);
                        img.setFitWidth(15);

                        vb.getChildren().addAll(img);
                        setGraphic(vb);

                    }else if (item.equals("false")){
                        VBox vb = new VBox();
                        vb.setAlignment(Pos.CENTER);

                        ImageView img = new ImageView("/images/gridindicatorred32.png");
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
                    // Clearing text, graphic and style keeps a reused cell from showing the
                    // indicator of the row it held before.
                    setText(null);
                    setGraphic(null);
                    setStyle("");
                }

            }
        };

        // Top-level columns have no parent, so the title check runs only for nested columns.
        if( param.getParentColumn() != null ){
            if (param.getParentColumn().getText().equals("Output Channels Status")){
                channelTableCell.setStyle("-fx-background: -fx-control-inner-background ;\n" +
                        "-fx-background-color: rgba(80,80,80,0.3);\n" +
                        "-fx-focus-color: transparent;\n");
            }
        }
        return channelTableCell;
    }
}
