/*
 * Holds one shared HostnameVerifier that passes every check to the platform's default HTTPS
 * hostname verifier.
 */
package com.talvirio.gamesdk.utils.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OKHttpsSSL {

	//验证主机名和服务器验证方案是否匹配
	public final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// The default verifier is fetched on each call, so a later
			// HttpsURLConnection.setDefaultHostnameVerifier change is followed.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
}
