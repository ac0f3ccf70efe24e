/*
 * Makes one blocking SOAP 1.1 call to the operation applist_bypackagename in the namespace
 * ns_songlist, passing AppConfig.packageName as the packagename parameter. Each property of the
 * response object is turned into a string. The endpoint address is decoded at call time. Any
 * failure, whether a network error, a fault or an unexpected response type, is logged through
 * DebugLog and returned as null, so callers treat null as having no list.
 */
package unnamed;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the suggested apps for AppConfig.packageName from the suggestion service, the same SOAP
 * service that ClickCountTask reports to.
 */
public class GiftAppsLoader {

    /**
     * Returns the "packageName,name" entries, or null when the call fails.
     */
    public String[] loadApps() {
        SoapObject request = new SoapObject("ns_songlist", "applist_bypackagename");
        PropertyInfo pinfo = new PropertyInfo();
        pinfo.setName("packagename");
        pinfo.setValue(AppConfig.packageName);
        request.addProperty(pinfo);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(request);
        // With dotNet set, ksoap2 qualifies the parameters with the namespace in the way .NET
        // services expect.
        soapEnvelope.dotNet = true;
        try {
            new HttpTransportSE(StringDecoder.decode("B70912ACFC73EF255FEB6A2F31807360B21BC2E989782EE6C3D6CB545A76007B1FB10A3E9CFDAFE961BE1E86FA70DA4FEAE8A515268E0A2513E56DD8D255B36E"))
                    .call("ns_songlist/applist_bypackagename", soapEnvelope);
            // If the response is not a SoapObject, the cast throws, and the catch below turns that
            // into null.
            SoapObject result = (SoapObject) soapEnvelope.getResponse();
            // Example: a response with 3 properties yields 3 strings, in response order.
            String[] apps = new String[result.getPropertyCount()];
            for (int i = 0; i < apps.length; i++) {
                apps[i] = result.getProperty(i).toString();
            }
            return apps;
        } catch (Exception e) {
            DebugLog.log("GiftAppsLoader -- " + e);
            return null;
        }
    }
}
