package com.dalralin.backup.server.disksafe.blockstore;

public enum BulkDeleteRecoveryPointState{
    TODO("TODO"),
    STARTED("STARTED"),
    ERROR("ERROR"),
    CALCULATING_BLOCKS("CALCULATING BLOCKS"),
    DELETING("DELETING"),
    FINISHED("FINISHED");

    /**
     * FINISHED and ERROR both count as finished, so isFinished cannot tell success from failure.
     */
    private static final BulkDeleteRecoveryPointState[] FinishedStates =
            new BulkDeleteRecoveryPointState[]{
                    FINISHED,
                    ERROR
            };

    private static final BulkDeleteRecoveryPointState[] RunningStates =
            new BulkDeleteRecoveryPointState[]{
                    STARTED,
                    CALCULATING_BLOCKS,
                    DELETING

            };

    private static final BulkDeleteRecoveryPointState[] HasDetailsStates =
            new BulkDeleteRecoveryPointState[]{
                    STARTED,
                    FINISHED,
                    ERROR,
                    CALCULATING_BLOCKS,
                    DELETING,
            };

    /**
     * Progress is reported while deleting and after the end, but not while calculating blocks, so
     * isHasProgress(CALCULATING_BLOCKS) is false while isRunning gives true for it.
     */
    private static final BulkDeleteRecoveryPointState[] HasProgressStates =
            new BulkDeleteRecoveryPointState[]{
                            FINISHED,
                            ERROR,
                            DELETING
            };

    private String label;
    /**
     * The label can differ from the constant name: CALCULATING_BLOCKS carries a space where the
     * name has an underscore.
     */
    private BulkDeleteRecoveryPointState(String label){
        this.label = label;
    }

    public String getLabel(){ return label;}

    public static Boolean isFinished(BulkDeleteRecoveryPointState state){
        for(BulkDeleteRecoveryPointState finishState : FinishedStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }

    public static Boolean isHasDetails(BulkDeleteRecoveryPointState state){
        for(BulkDeleteRecoveryPointState finishState : HasDetailsStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }

    public static Boolean isHasProgress(BulkDeleteRecoveryPointState state){
        for(BulkDeleteRecoveryPointState finishState : HasProgressStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }

    public static Boolean isRunning(BulkDeleteRecoveryPointState state){
        for(BulkDeleteRecoveryPointState finishState : RunningStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }


}
