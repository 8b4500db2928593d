// Stand-in for DSBridge 3's wendu.dsbridge.CompletionHandler (JitPack only); a(value) = complete(value),
// the obfuscated name the code calls: it hands an async result back to the page's callback.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void a(T retValue);
}
