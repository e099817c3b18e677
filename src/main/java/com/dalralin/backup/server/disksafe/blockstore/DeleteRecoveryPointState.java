package com.dalralin.backup.server.disksafe.blockstore;

public enum DeleteRecoveryPointState{
    TODO("TODO"),
    STARTED("STARTED"),
    ERROR("ERROR"),
    /**
     * The three calculating phases are running and have details but report no progress, so
     * isHasProgress(CALCULATING_RESIZED) is false while isRunning gives true.
     */
    CALCULATING_UNALLOCATED("CALCULATING UNALLOCATED"),
    CALCULATING_RESIZED("CALCULATING RESIZED"),
    CALCULATING_OVERWRITTEN("CALCULATING OVERWRITTEN"),
    DELETING("DELETING"),
    FINISHED("FINISHED");

    /**
     * FINISHED and ERROR both count as finished, so isFinished alone does not show success.
     */
    private static final DeleteRecoveryPointState[] FinishedStates =
            new DeleteRecoveryPointState[]{
                    FINISHED,
                    ERROR
            };

    private static final DeleteRecoveryPointState[] RunningStates =
            new DeleteRecoveryPointState[]{
                    STARTED,
                    CALCULATING_UNALLOCATED,
                    CALCULATING_RESIZED,
                    CALCULATING_OVERWRITTEN,
                    DELETING

            };

    private static final DeleteRecoveryPointState[] HasDetailsStates =
            new DeleteRecoveryPointState[]{
                    STARTED,
                    FINISHED,
                    ERROR,
                    CALCULATING_UNALLOCATED,
                    CALCULATING_RESIZED,
                    CALCULATING_OVERWRITTEN,
                    DELETING,
            };

    /**
     * Progress is shown during DELETING and kept after the end, in FINISHED or ERROR.
     */
    private static final DeleteRecoveryPointState[] HasProgressStates =
            new DeleteRecoveryPointState[]{
                            FINISHED,
                            ERROR,
                            DELETING
            };

    private String label;
    /**
     * Labels put a space where the constant name has an underscore, as in CALCULATING OVERWRITTEN.
     */
    private DeleteRecoveryPointState(String label){
        this.label = label;
    }

    public String getLabel(){ return label;}

    public static Boolean isFinished(DeleteRecoveryPointState state){
        for(DeleteRecoveryPointState finishState : FinishedStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }

    public static Boolean isHasDetails(DeleteRecoveryPointState state){
        for(DeleteRecoveryPointState finishState : HasDetailsStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }

    public static Boolean isHasProgress(DeleteRecoveryPointState state){
        for(DeleteRecoveryPointState finishState : HasProgressStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns a boxed Boolean that is never null, so callers can unbox it directly.
     */
    public static Boolean isRunning(DeleteRecoveryPointState state){
        for(DeleteRecoveryPointState finishState : RunningStates){
            if(state == finishState){
                return true;
            }
        }
        return false;
    }


}
