package de.renmeno.camping20.voting;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HTTP client VotingAPI sends its requests with: a DefaultHttpClient made for the calling
 * Context.
 */
@SuppressWarnings("deprecation")
public class MyHttpClient extends DefaultHttpClient {

	private final Context context;

	public MyHttpClient(Context context) {
		super();
		this.context = context;
	}
}
