/*
 * Shows a dialog with a three-column grid of drawable icons from which the user picks one. The
 * constructor only stores the caller's listener, the starting selection and the icon-set type.
 * onCreate builds the icon list for that type, wraps it in an ImageAdapter that reports taps back
 * to this dialog, and marks the starting icon as selected. A tap reaches clicked, which forwards
 * the item and position to the caller's listener and then closes the dialog.
 */
package com.mivatix.ighkeypad.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatix.ighkeypad.R;
import com.mivatix.ighkeypad.adapters.ImageAdapter;
import com.mivatix.ighkeypad.utils.GPClickListener;
import com.mivatix.ighkeypad.utils.GPHelper;

import java.util.ArrayList;

public class IconChangeDialog extends Dialog implements GPClickListener<Object> {
    /**
     * Caller's callback, which receives the icon choice forwarded from clicked.
     */
    private GPClickListener<Object> listener;
    /**
     * Filled in onCreate by createImageArray; its order is the grid order and the index space that
     * currentPicId is checked against.
     */
    private ArrayList<Integer> itemIds = new ArrayList<>();
    private Context context;
    /**
     * Position to highlight when the grid opens; onCreate replaces it with 1 when it is out of
     * range.
     */
    private int currentPicId;
    /**
     * Selects the icon set: 0 and 1 each fill the list, and any other value leaves it empty so the
     * grid shows nothing.
     */
    private int type;

    public IconChangeDialog(@NonNull Context context, GPClickListener<Object> listener, int currentPicId, int type) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.currentPicId = currentPicId;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_dialog);

        // The list must be filled before the adapter is built from it and before currentPicId is
        // checked against its size.
        createImageArray();
        // Passing this as the adapter's listener routes grid taps to clicked rather than straight
        // to the caller.
        ImageAdapter adapter = new ImageAdapter(itemIds, this);
        RecyclerView lst = findViewById(R.id.lstIconChanger);
        // With three columns, the 48 type-0 icons fill 16 rows, and the 58 type-1 icons fill 19
        // rows plus one icon on a twentieth.
        GPHelper.INSTANCE.fixRecyclerView(new GridLayoutManager(context, 3), lst, adapter);

        // Out-of-range starting values fall back to 1: with type 0's 48 entries, -1 or 60 becomes
        // 1, while 5 is kept.
        if (currentPicId < 0 || (currentPicId > itemIds.size())) {
            currentPicId = 1;
        }
        adapter.setSelectedPosition(currentPicId);
    }

    private void createImageArray() {
        // Type 0 adds 45 numbered pictures followed by three more icons, 48 entries in all.
        if (type == 0) {

            itemIds.add(R.drawable.pic1);
            itemIds.add(R.drawable.pic2);
            itemIds.add(R.drawable.pic3);
            itemIds.add(R.drawable.pic4);
            itemIds.add(R.drawable.pic5);
            itemIds.add(R.drawable.pic6);
            itemIds.add(R.drawable.pic7);
            itemIds.add(R.drawable.pic8);
            itemIds.add(R.drawable.pic9);
            itemIds.add(R.drawable.pic9);
            itemIds.add(R.drawable.pic11);
            itemIds.add(R.drawable.pic12);
            itemIds.add(R.drawable.pic13);
            itemIds.add(R.drawable.pic14);
            itemIds.add(R.drawable.pic15);
            itemIds.add(R.drawable.pic16);
            itemIds.add(R.drawable.pic9);
            itemIds.add(R.drawable.pic18);
            itemIds.add(R.drawable.pic19);
            itemIds.add(R.drawable.pic20);
            itemIds.add(R.drawable.pic21);
            itemIds.add(R.drawable.pic22);
            itemIds.add(R.drawable.pic23);
            itemIds.add(R.drawable.pic24);
            itemIds.add(R.drawable.pic25);
            itemIds.add(R.drawable.pic26);
            itemIds.add(R.drawable.pic27);
            itemIds.add(R.drawable.pic28);
            itemIds.add(R.drawable.pic29);
            itemIds.add(R.drawable.pic30);
            itemIds.add(R.drawable.pic31);
            itemIds.add(R.drawable.pic32);
            itemIds.add(R.drawable.pic33);
            itemIds.add(R.drawable.pic34);
            itemIds.add(R.drawable.pic35);
            itemIds.add(R.drawable.pic36);
            itemIds.add(R.drawable.pic37);
            itemIds.add(R.drawable.pic38);
            itemIds.add(R.drawable.pic39);
            itemIds.add(R.drawable.pic40);
            itemIds.add(R.drawable.pic41);
            itemIds.add(R.drawable.pic42);
            itemIds.add(R.drawable.pic43);
            itemIds.add(R.drawable.pic44);
            itemIds.add(R.drawable.pic45);


            itemIds.add(R.drawable.sceneoff);
            itemIds.add(R.drawable.sun2);
            itemIds.add(R.drawable.moon);

        } else if (type == 1) {

            itemIds.add(R.drawable.light_off);
            itemIds.add(R.drawable.coldoff);
            itemIds.add(R.drawable.multimediaoff);
            itemIds.add(R.drawable.sceneoff);
            itemIds.add(R.drawable.sensor);
            itemIds.add(R.drawable.cam);
            itemIds.add(R.drawable.wifi);
            itemIds.add(R.drawable.bath);
            itemIds.add(R.drawable.bottle);
            itemIds.add(R.drawable.ceiling);
            itemIds.add(R.drawable.chandalier);
            itemIds.add(R.drawable.coffee);
            itemIds.add(R.drawable.oven);
            itemIds.add(R.drawable.cooker);
            itemIds.add(R.drawable.curtains);
            itemIds.add(R.drawable.dining);
            itemIds.add(R.drawable.dishwasher);
            itemIds.add(R.drawable.door);
            itemIds.add(R.drawable.doorhandle);
            itemIds.add(R.drawable.light2);
            itemIds.add(R.drawable.fridge);
            itemIds.add(R.drawable.frongateclosed);
            itemIds.add(R.drawable.heating);
            itemIds.add(R.drawable.icy);
            itemIds.add(R.drawable.lamp);
            itemIds.add(R.drawable.microwave);
            itemIds.add(R.drawable.mirror2);
            itemIds.add(R.drawable.movie);
            itemIds.add(R.drawable.pavilion);
            itemIds.add(R.drawable.pipe);
            itemIds.add(R.drawable.subwoofer);
            itemIds.add(R.drawable.toaster);
            itemIds.add(R.drawable.tv2);
            itemIds.add(R.drawable.warehouse);
            itemIds.add(R.drawable.appliances);
            itemIds.add(R.drawable.water);
            itemIds.add(R.drawable.unit36);
            itemIds.add(R.drawable.unit37);
            itemIds.add(R.drawable.unit38);
            itemIds.add(R.drawable.unit39);
            itemIds.add(R.drawable.unit40);
            itemIds.add(R.drawable.unit41);
            itemIds.add(R.drawable.unit42);
            itemIds.add(R.drawable.unit43);
            itemIds.add(R.drawable.unit44);
            itemIds.add(R.drawable.unit45);
            itemIds.add(R.drawable.unit46);
            itemIds.add(R.drawable.unit47);

            itemIds.add(R.drawable.remoteoff);
            itemIds.add(R.drawable.musicnote);
            itemIds.add(R.drawable.ighbutton);
            itemIds.add(R.drawable.keypad);
            itemIds.add(R.drawable.shutterclose);
            itemIds.add(R.drawable.fav_room);
            itemIds.add(R.drawable.dmx);
            itemIds.add(R.drawable.rgb);
            itemIds.add(R.drawable.sun2);
            itemIds.add(R.drawable.moon);
        }
    }

    @Override
    public void clicked(Object item, int position) {
        // The caller is told first and the dialog closes afterwards; item and position are
        // whatever ImageAdapter reports for the tapped cell.
        listener.clicked(item, position);
        dismiss();
    }

    @Override
    public void flipFavorite(Object item, int position) {

    }
}
