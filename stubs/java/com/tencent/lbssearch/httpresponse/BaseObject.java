// Stand-in for com.tencent.lbssearch.httpresponse.BaseObject (Tencent location search SDK, not served): a reply.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
