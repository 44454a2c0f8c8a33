/*
 * Walks each nested class of R by reflection and reads each static int field as a resource id. For
 * each id the runtime resource table knows, it checks that the type name equals the nested class
 * name and the entry name maps to the field name. Ids the table lacks are skipped. Requiring more
 * than 100 checks keeps a run that matched almost nothing from passing.
 */
package com.telnero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource that res/ defines resolves, under R.java's id, to R.java's type and name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {

	@Test
	public void everyDefinedResourceIsPinnedToItsRJavaId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds attribute index arrays and offsets, not resource ids.
			if (type.getSimpleName().equals("styleable")) {
				continue;
			}
			for (Field f : type.getFields()) {
				// Instance fields and int arrays are not ids.
				if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
					continue;
				}
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException notDefined) {
					continue;
				}
				assertEquals("type of 0x" + Integer.toHexString(id), type.getSimpleName(), res.getResourceTypeName(id));
				// Entry names with dots become underscores in R: an entry "Theme.App" is the field
				// Theme_App.
				assertEquals("name of 0x" + Integer.toHexString(id), f.getName(), name.replace('.', '_'));
				checked++;
			}
		}
		// The lower bound fails the test when almost every id was skipped as unknown.
		assertTrue("resources checked: " + checked, checked > 100);
	}
}
