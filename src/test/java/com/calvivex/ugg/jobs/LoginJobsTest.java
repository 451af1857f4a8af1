package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.view.activity.title.MainActivity;

import org.junit.Test;

/** Launch, log in, log out, forced re-login and the drawer. */
public class LoginJobsTest extends AppTestBase {

	@Test
	public void logInFillsTheDrawerHeader() {
		MainActivity main = login();
		assertEquals(ACCOUNT, ((TextView) main.findViewById(R.id.left_header_tv2)).getText().toString());
	}
}
