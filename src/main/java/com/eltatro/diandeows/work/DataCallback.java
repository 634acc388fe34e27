/*
 * Passes each HTTP response to the owning RequestDataService, which parses it against its request
 * parameters with a ResponseParser that is created on first use and then kept on the service.
 */
package com.eltatro.diandeows.work;

import com.eltatro.diandeows.Constants;
import com.eltatro.diandeows.http.HttpCallback;

class DataCallback implements HttpCallback {

    final RequestDataService service;

    DataCallback(RequestDataService service) {
        this.service = service;
    }

    @Override
    public void onResult(String data) {
        if (service.parser == null) {
            service.parser = new ResponseParser();
        }
        service.parser.parse(service.requestParam, data).getCode().equals(Constants.SUCCESS_CODE);
    }

    @Override
    public void onError(String msg) {
    }
}
