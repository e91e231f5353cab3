package com.pos.device.net;

import android.content.Context;

/**
 * 设置网络的一些配置。Set some network configurations.
 */
public class NetworkManager {
    /**
     * A Context is required when the object is constructed.
     */
    public NetworkManager(Context context) {
        throw new RuntimeException();
    }

    /**
     * 设置自定义IP。<span style="color:#FF0000">(SDK未实现，保留该接口，请调用静态类方法setServiceAddress)。</span>
     * <p>优先使用自定义IP，如果自定义IP访问失败，则会使用客户内置IP。下次访问时还是会优先使用自定义IP，这样能防止自定义IP被误修改时，使得服务网络始终可用。</p>
     * <p>通过net->CustomerDNS节点获取内置IP。
     * 通过binder方式，修改nv文件，只能使用此方法获取，无法修改内置IP，如果修改，则无法保证服务网络始终可用。</p>
     * <p>内置IP如果含无效地址，则会清除自定义IP。</p>
     * <p>如果修改了自定义IP，则重启应用后，才会重新使用内置IP重新访问服务网络，而不是立即重新使用内置IP。</p>
     * <p>Give priority to the user-defined IP, if access fails, the builtin IP will be used.</p>
     * <p>The next access is preferred to use the user-defined IP, which can protect the network. </p>
     * <p>The builtin IP is the default composite IP ，and can only be acquired by querying the nv node(net->CustomerDNS).
     * It cannot be modified by this method. It can only be modified by modifying the nv file through binder,
     * and it is not guaranteed that the network is always available.
     * If the builtin IP is an invalid IP, it will clear the user-defined IP.</p>
     * <p>After the user-defined IP is modified, the application needs to be restarted
     * to re-use the builtin IP to access service network. </p>
     * @param dns 自定义IP的域名。 The domain name of the user-defined IP
     */
    public void setServiceAddress(String dns) {
        // The user-defined address is preferred, and the builtin one is only a fallback. If the
        // builtin address is invalid, the user-defined one is cleared. Changes take effect for the
        // fallback only after an application restart.
        throw new RuntimeException();
    }
}
