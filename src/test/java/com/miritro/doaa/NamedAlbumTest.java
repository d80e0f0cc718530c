package com.miritro.doaa;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A class of its own: Mygallary's image list is static and filled by the first launch of the JVM.
@RunWith(RobolectricTestRunner.class)
public class NamedAlbumTest {

	@Test
	public void albumnameExtraListsThatFolder() throws Exception {
		// The albumname extra names the asset folder to list; here eid, so the grid must hold one
		// item per file there.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mygallary.class).putExtra("albumname", "eid");
		Mygallary activity = Robolectric.buildActivity(Mygallary.class, intent).setup().get();
		GridView grid = activity.findViewById(R.id.gridView1);
		assertEquals(activity.getAssets().list("eid").length, grid.getCount());
	}
}
