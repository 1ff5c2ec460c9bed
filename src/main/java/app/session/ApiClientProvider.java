package app.session;

import ag.h_2;

import bg.a_2;

import jf.w_2;

import pc.f_2;

import zf.n_2;

public class ApiClientProvider {
    private static ApiClientProvider instance;
    private n_2 client;

    private ApiClientProvider() {
    }

    /**
     * The client is built on the first call only. Later calls return it and ignore the config and
     * interceptor they pass.
     */
    public static synchronized n_2 getInstance(f_2 clientConfig, w_2 interceptor) {
        if (instance == null) {
            instance = new ApiClientProvider();
        }

        return instance.buildClient(clientConfig, interceptor);
    }

    private n_2 buildClient(f_2 clientConfig, w_2 interceptor) {
        if (client == null) {
            client = new n_2.b_2().c("https://school-portal.example").g(interceptor).b(a_2.d(clientConfig)).a(h_2.d()).e();
        }

        return client;
    }
}
