// Stand-in for the UC game SDK: the parameters of a call, shown as key=value pairs.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
