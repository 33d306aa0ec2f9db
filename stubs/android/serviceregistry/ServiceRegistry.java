// Stand-in for the pay SDK's service registry (the class the app's code names serviceregistry.ServiceRegistry;
// its own package is not known): there is no store, so a billing setup (BillingConfig) or a product query
// (ProductQuery) is taken and never answered: no purchase (unpaid) and no product details. The request is
// typed Object so that this source root does not depend on the app's sources.
package serviceregistry;

import android.util.Log;

public final class ServiceRegistry {

    public void query(Object request) {
        Log.i("PaySDK", "no store: " + request.getClass().getSimpleName() + " gets no answer");
    }
}
