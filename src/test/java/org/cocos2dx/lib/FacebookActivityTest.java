package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookActivityTest {
	@Test
	public void signsInThenPostsTheFeedWithTheGivenTexts() {
		// The list is static, so it is cleared to drop requests from earlier tests.
		Facebook.requests.clear();
		Intent intent = new Intent().putExtra("caption", "New record").putExtra("description", "I scored 900")
				.putExtra("picture", "http://127.0.0.1/pop.png");
		FacebookActivity share = Robolectric.buildActivity(FacebookActivity.class, intent).setup().get();
		// Sign-in must be asked for first; the feed comes only after it answers.
		assertEquals("oauth", Facebook.requests.get(0).action);

		// the sign-in screen answers with a token
		share.onActivityResult(32665, Activity.RESULT_OK, new Intent().putExtra("access_token", "token"));
		// The feed dialog is expected right after the sign-in result.
		Facebook.Request feed = Facebook.requests.get(1);
		assertEquals("feed", feed.action);
		// The link and name are not in the intent, so they must come from the activity.
		assertEquals("http://publisher-site.example/", feed.parameters.getString("link"));
		assertEquals("POP", feed.parameters.getString("name"));
		assertEquals("New record", feed.parameters.getString("caption"));
		assertEquals("I scored 900", feed.parameters.getString("description"));
		assertEquals("http://127.0.0.1/pop.png", feed.parameters.getString("picture"));
		// The activity stays open until the feed dialog answers.
		assertFalse(share.isFinishing());

		Bundle posted = new Bundle();
		posted.putString("post_id", "1_2");
		// Answers as the service would; a post id must close the activity.
		feed.listener.onComplete(posted);
		assertTrue(share.isFinishing());
	}
}
