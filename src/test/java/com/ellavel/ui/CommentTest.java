/*
 * Tests AritcleCommentActivity against ApiServer. The send helper opens the screen for an article
 * id, types the text and taps send. The toast helper runs the main looper until the latest toast
 * has the given text. ApiServer.comments records each accepted comment as JSON.
 */
package com.ellavel.ui;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.server.ApiServer;
import com.utils.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends ServerTest {

	/** The comment screen for the article id with text typed and send tapped. */
	static AritcleCommentActivity send(String id, String text) {
		AritcleCommentActivity a = Screens.<AritcleCommentActivity>start(
				Screens.action(R.string.activity_article_comment_list).putExtra("id", id)).get();
		((EditText) a.findViewById(R.id.comment_article)).setText(text);
		a.findViewById(R.id.send_btn).performClick();
		return a;
	}

	static void toast(String text) {
		Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void typingCountsDownAndSendingPostsTheComment() {
		AritcleCommentActivity a = send("1001", "好文章ok");
		assertEquals("136", ((TextView) a.findViewById(R.id.zishu_textView)).getText().toString());
		toast("评论成功");
		assertTrue(a.isFinishing());
		assertEquals("", a.mEditText.getText().toString());
		// With no account bound, the comment is posted under the name "匿名网友".
		assertEquals("[{\"id\":\"1001\",\"name\":\"匿名网友\",\"content\":\"好文章ok\"}]", ApiServer.comments.toString());
	}

	@Test
	public void emptyUnknownArticleAndServerDownSendNothing() {
		send("1001", "");
		toast("评论不能为空");
		AritcleCommentActivity unknown = send("9999", "好");
		toast("评论失败");
		assertFalse(unknown.isFinishing());
		server.stop(0);
		// The earlier failure toast has the same text, so it is reset to make sure the next wait
		// sees a new toast.
		ShadowToast.reset();
		AritcleCommentActivity down = send("1001", "好");
		toast("评论失败");
		assertFalse(down.isFinishing());
		assertTrue(ApiServer.comments.isEmpty());
	}

	@Test
	public void boundSinaAccountNamesTheComment() {
		// When "p_share_state_settingsina" is true, the comment's name comes from
		// "p_share_name_settingsina".
		PerfHelper.setInfo("p_share_state_settingsina", true);
		PerfHelper.setInfo("p_share_name_settingsina", "微博读者");
		send("1001", "好");
		toast("评论成功");
		assertTrue(ApiServer.comments.get(0).contains("\"name\":\"微博读者\""));
	}
}
