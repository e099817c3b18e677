package com.dalralin.util.safe;

final class StatusTask implements Runnable {

    private static final String message = "";

    @Override
    public void run() {
        SafeScheduler.logger.debug(message);
    }

}
