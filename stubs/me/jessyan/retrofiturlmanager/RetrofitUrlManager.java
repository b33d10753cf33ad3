// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager, not served): an OkHttp
// interceptor that sends a request carrying a "Domain-Name: <name>" header to the base URL put
// for that name (its scheme, host and port), and drops the header.
package me.jessyan.retrofiturlmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(processRequest(chain.request())));
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) return request;
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = domains.get(domainName);
        if (domain == null) return builder.build();
        // Only the scheme, host and port of the put URL are used here, so a path in it is dropped;
        // RetrofitUrlManager's own parser also puts that path in front of the request's path.
        HttpUrl url = request.url().newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return builder.url(url).build();
    }
}
