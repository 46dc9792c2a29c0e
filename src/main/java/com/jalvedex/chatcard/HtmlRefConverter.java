/*
 * Rewrites quoted papaya_cache placeholders in HTML into local cache or bundle paths, or into
 * plain URLs when the resource is not available locally. A single left-to-right scan copies the
 * text between placeholders into a builder, resolves each placeholder's URL against either the CDN
 * base or the caller's base, and asks WebCache for a local path. Resources not yet cached are
 * collected as download requests and queued in one batch on the shared data cache after the scan,
 * so the HTML is returned without waiting for downloads.
 */
package com.jalvedex.chatcard;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;

import java.net.URL;
import java.util.ArrayList;

public class HtmlRefConverter {

    /**
     * Returns an empty string when the library is not initialized or the content is null or empty.
     * forceAbsolute chooses whether an unresolved reference is written as the full resolved URL or
     * as the text after '://'.
     */
    public static String createLocalRefHtml(String content, URL base, boolean forceAbsolute, boolean requireSid) {
        if (!Papaya.isInitialized()) {
            return "";
        }

        if (content == null || content.length() == 0) {
            Logger.w("empty html content");
            return "";
        }

        WebCache cache = CacheManagerBase.getWebCache();
        RequestQueue.RequestCache dataCache = Papaya.dataCache;
        assert (cache != null && dataCache != null);

        ArrayList<Request> requestPool = new ArrayList<Request>(8);
        StringBuilder builder = LangUtil.acquireStringBuilder(content.length());
        int newpos = 0;
        int pos = content.indexOf("\"papaya_cache");
        while (pos != -1) {
            // Copies the untouched text since the previous placeholder; newpos always marks the
            // first character not yet written.
            builder.append(content, newpos, pos);
            if ((newpos = content.indexOf('\"', pos + 1)) != -1) {
                newpos++;// inc newpos cross '"'
                String relativePath = content.substring(pos + 1, newpos - 1);
                int schemeEnd = relativePath.indexOf("://");
                // A token without '://' has already been passed over by newpos, so it is not
                // written back.
                if (schemeEnd != -1) {
                    String schemePrefix = relativePath.substring(0, schemeEnd);
                    // skip ://
                    String relativeUrlString = relativePath.substring(schemeEnd + 3);
                    try {
                        URL uri;
                        // Only the cdn scheme resolves against the configured CDN base; every
                        // other scheme resolves against the page's base URL.
                        if ("papaya_cache_cdn".equals(schemePrefix)) {
                            uri = NetUtils.createURL(relativeUrlString, PapayaConfigBase.cdnBaseUrl);
                        }else{
                            uri = NetUtils.createURL(relativeUrlString, base);
                        }
                        if (uri != null) {
                            String sUri = uri.toString();
                            if ("papaya_cache_file".equals(schemePrefix)) {
                            	String relpath = cache.cacheOrBundleContentUri(sUri, relativeUrlString);
                            	if (relpath != null) {
                            		builder.append('\"').append(relpath).append('\"');                        		
                            	} else {
                            		// not cached yet: queue a download into the cache
                            		Request request = new Request(uri, true);
                            		// The download keeps the caller's sid requirement and targets
                            		// the cache file for the resolved URL, which is the same sUri
                            		// key that the lookup above uses.
                            		request.setRequireSid(requireSid);
                            		if (relativeUrlString.endsWith(".js")) {
                            			request.setConnectionType(1);
                            		}
                            		requestPool.add(request);
                            		request.setSaveFile(cache.getCacheFile(sUri));
                            		builder.append('\"').append(forceAbsolute ? sUri : relativeUrlString).append('\"');
                            	}
                            } else if ("papaya_cache_bundle".equals(schemePrefix)) {
                            	String relpath = cache.bundleOrCacheContentUri(sUri, relativeUrlString);
                            	if (relpath != null) {
                            		builder.append('\"').append(relpath).append('\"');                      		
                            	} else {
                            		// Bundle references are never downloaded; a miss just falls
                            		// back to the URL.
                            		builder.append('\"').append(forceAbsolute ? sUri : relativeUrlString).append('\"');
                            	}
                            } else if ("papaya_cache_css".equals(schemePrefix)) {
                            	Logger.e("papaya_cache_css is not supported");
                            	builder.append('\"').append(forceAbsolute ? sUri : relativeUrlString).append('\"');
                            } else if ("papaya_cache_cdn".equals(schemePrefix)) {
                                String relpath = cache.cacheOrBundleContentUri(sUri, relativeUrlString);
                                if (relpath != null) {
                                    builder.append('\"').append(relpath).append('\"');
                                } else {
                                    // CDN downloads never carry a sid, whatever the caller asked
                                    // for.
                                    Request request = new Request(uri, true);
                                    request.setRequireSid(false);// cdn
                                    requestPool.add(request);
                                    request.setSaveFile(cache.getCacheFile(sUri));

                                    Logger.i("add request %s relativeUrlString %s",request,relativeUrlString);

                                    builder.append('\"').append(forceAbsolute ? sUri : relativeUrlString).append('\"');
                                }
                            }else {
                            	// Unknown schemes are logged, and their token is left out of the
                            	// output.
                            	Logger.e("unknown papaya_cache scheme: "+schemePrefix);
                            }
                        } else if (!"papaya_cache_cdn".equals(schemePrefix)) {
                        	Logger.e("uri is null: "+relativeUrlString);
                        }

                    } catch (Exception e) {
                    	Logger.e(e, "Failed to parse html");
                        // A failure stops the scan. The text after this token is then copied
                        // verbatim by the tail append, so later placeholders stay unconverted.
                        break;
                    }
                }// end of if
            } else {
                // With no closing quote, newpos stays at the opening quote, so the tail copy keeps
                // the rest unchanged. The next search finds nothing, because any later match would
                // itself start with a quote.
                newpos = pos;
            }
            pos = content.indexOf("\"papaya_cache", pos + 1);
        }

        if (newpos < content.length()) {
            builder.append(content, newpos, content.length());
        }
        // Downloads are queued once, after the scan, as a single batch.
        if (!requestPool.isEmpty()) {
            dataCache.insertRequests(requestPool);
        }
        // The acquired builder goes to releaseStringBuilder, whose return value is the converted
        // HTML.
        return LangUtil.releaseStringBuilder(builder);
    }
    
}
