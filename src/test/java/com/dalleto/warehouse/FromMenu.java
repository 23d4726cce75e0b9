/*
 * Lets the warehouse tests reach a screen through the menu. menu starts WarehouseActivity with the
 * tile title in "btmc", open taps a row, and follow starts whatever activity that tap requested,
 * passing on its intent. rows and row read list_enterprise through the header-wrapped adapter, so
 * the refresh header and footer are not counted.
 */
package com.dalleto.warehouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.main.WarehouseActivity;
import com.dalleto.smartgrain.R;

/** Opens the warehouse screens as the app does: the WarehouseActivity menu of a main-screen tile. */
public abstract class FromMenu extends AppTest {

	/** The menu of the tile with this title. */
	protected WarehouseActivity menu(String tile) {
		return start(WarehouseActivity.class, new Intent(app, WarehouseActivity.class).putExtra("btmc", tile));
	}

	/** Taps the menu item and starts the screen it opens. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(String tile, int item) throws Exception {
		// The cast to T is unchecked, so a wrong type shows up only as a ClassCastException where
		// the caller assigns the result.
		WarehouseActivity menu = menu(tile);
		ListView lv = menu.findViewById(R.id.lv_warehouse);
		lv.performItemClick(null, item, item);
		return (T) follow(menu);
	}

	/** Starts the screen the given one started last. */
	protected Activity follow(Activity from) throws Exception {
		// If the tap started nothing, next is null and the following line throws; Class.forName
		// needs the started class to be on the test classpath.
		Intent next = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** The list's own adapter (without the refresh header and footer), once it has n rows. */
	protected Adapter rows(Activity a, int n) {
		ListView lv = a.findViewById(R.id.list_enterprise);
		// Waits for exactly n rows. Both this line and the return cast assume the list's adapter
		// is a HeaderViewListAdapter.
		waitUntil(() -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == n);
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	protected View row(Adapter rows, int i) {
		return rows.getView(i, null, null);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
