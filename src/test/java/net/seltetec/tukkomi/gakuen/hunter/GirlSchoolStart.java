/*
 * Builds the game activity under Robolectric, running it through create, start and resume with no
 * checks, and sends Android log output to standard out so the start-up trace can be read.
 */
package net.seltetec.tukkomi.gakuen.hunter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android launches it, printing its log. Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GirlSchoolStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(GirlSchool.class).setup();
	}
}
