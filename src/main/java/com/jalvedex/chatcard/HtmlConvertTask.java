/*
 * Runnable that rewrites one HTML string through HtmlRefConverter on a ConvertScheduler thread and
 * hands the result to its callback.
 */
package com.jalvedex.chatcard;

import java.net.URL;

public final class HtmlConvertTask implements Runnable {
	private String html;
	private URL baseUrl;
	private boolean requireSid;
	private ConvertScheduler.ConvertCallback listener;
	public HtmlConvertTask(String html, URL baseUrl, boolean requireSid,
			ConvertScheduler.ConvertCallback listener) {
		super();
		this.html = html;
		this.baseUrl = baseUrl;
		this.requireSid = requireSid;
		this.listener = listener;
	}
	/**
	 * ConvertScheduler.destroy sets this to null, so a task still running drops its result.
	 */
	public final void setDelegate(ConvertScheduler.ConvertCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * The finally block reports to the scheduler even when html is null or conversion throws, so
	 * the running slot is always released. Exceptions are swallowed, and the callback is then not
	 * called.
	 */
	public final void run () {
		try {
			if (html != null) {
				String out = HtmlRefConverter.createLocalRefHtml(html, baseUrl, true, requireSid);
				if (listener != null) {
					listener.onConverted(out);
				}
			}
		}catch (Exception e) {
		}finally {
			ConvertScheduler.getInstance().processFinished(this);
		}
	}

}
