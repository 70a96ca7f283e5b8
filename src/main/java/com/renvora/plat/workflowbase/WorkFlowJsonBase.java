/*
 * Base for workflow requests: it passes the operation name to JsonBase and leaves
 * prepareCustomData empty.
 */
package com.renvora.plat.workflowbase;

import com.renvora.plat.dataopt.JsonBase;

//电子行政(工作流)数据请求的基类
public abstract class WorkFlowJsonBase extends JsonBase {

    protected WorkFlowJsonBase(String optString) {
        super(optString);
    }

    @Override
    public void prepareCustomData() {
    }
}
