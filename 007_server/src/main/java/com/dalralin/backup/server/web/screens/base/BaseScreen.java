/*
 * Base class for web screens: it binds one request's user, parameters, errors and template context
 * into fields, and rejects a request that has no user. initRequest stores the request and user,
 * then fills the other fields and calls initServices, which puts date formats, toolbar,
 * input-option and run-state helpers and a module flag into the context. handleRequest casts the
 * request and passes it to the subclass's process. checkErrors turns any collected errors into a
 * display exception, and recycle sets the per-request fields back to null.
 */
package com.dalralin.backup.server.web.screens.base;

import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.handler.ScreenHandler;
import com.dalralin.backup.server.web.ScreenRenderer;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.option.UIInputOptionUtil;
import com.dalralin.backup.server.web.screens.toolbars.ToolBarFactory;
import com.dalralin.backup.server.web.util.TaskRunRunStateUtil;
import com.dalralin.util.DateFormats;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.web.AbstractRequest;
import com.dalralin.util.web.AbstractScreen;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.apache.velocity.context.Context;

public abstract class BaseScreen extends AbstractScreen implements ScreenHandler, ScreenRenderer
{
    // Text used by this screen, kept encoded and decoded when the class loads.
    private static final String[] SCREEN_TEXT = {
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" ),
        decodeScreenText( "" )
    };

    private static Logger log = Logger.getLogger( BaseScreen.class.getName() );
    /**
     * Per-request state: initRequest and the init helpers set these fields, and recycle sets them
     * back to null.
     */
    protected String screenTitle = null;
    protected Parameters requestParams = null;
    protected Errortable errors = null;
    protected Parameters sessionParams = null;
    protected User user = null;
    protected Context context = null;
    protected WebRequest webRequest = null;
    protected FastDateFormat dateFormat = null;
    protected FastDateFormat timeFormat = null;
    protected ToolBarFactory toolBarFactory = null;
    protected UIInputOptionUtil inputOptionUtil = null;
    /**
     * Created with the instance rather than per request and not reset by recycle, so initServices
     * puts the same object into the context on every request.
     */
    protected TaskRunRunStateUtil taskRunStateUtil = new TaskRunRunStateUtil();

    /**
     * Returns a string of the same length in which each char is XORed with a key chosen by its
     * position modulo 5, so the keys repeat every five chars; for example, position 7 uses case 2.
     * Applying it twice gives back the input, and the result is interned.
     */
    private static String decodeScreenText( String text ) {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * inputOptionUtil and taskRunStateUtil are left as they are; only the fields listed here lose
     * their references.
     */
    @Override
    public void recycle()
            throws Exception
    {
        screenTitle = null;
        requestParams = null;

        sessionParams = null;
        errors = null;
        user = null;
        context = null;
        webRequest = null;
        dateFormat = null;
        timeFormat = null;
        toolBarFactory = null;
    }

    /**
     * Only webRequest and user are set before the checks, so a rejected request leaves errors,
     * params and context holding their previous values.
     */
    protected void initRequest( WebRequest rn)
            throws WebException, InvalidUserException
    {
        webRequest = rn;
        user = rn.getUser();

        if ( user == null ) {
           throw new InvalidUserException( SCREEN_TEXT[9] );
        }

        // A CP user passes only when isAccessAllowed returns true, and the default in this class
        // always returns false.
        if (user.isCPUser()) {
            if (isAccessAllowed() == false) {
                throw new InvalidUserException( SCREEN_TEXT[7] );
            }
        }

        errors = rn.getErrors();
        requestParams = rn.getParameters();

        // Session parameters come from the user object rather than from the request.
        sessionParams = rn.getUser().getSessionParams();
        context = rn.getContext();
        context.put( SCREEN_TEXT[8],user );
        // Must follow the context assignment, because every helper that initServices calls writes
        // into context.
        initServices();


    }

    @Override
    public void handleRequest(AbstractRequest request) throws WebException, InvalidUserException {
        // A request that is not a WebRequest fails here with ClassCastException.
        process( (WebRequest)request);
    }

    public abstract void process( WebRequest rn)
            throws WebException, InvalidUserException;

    @Override
    public void checkErrors()
            throws WebDisplayErrorException
    {
        // Throws only when errors is non-empty, and it needs initRequest to have set errors first.
        if(errors.size() > 0){
            // The debug message, which adds the request parameters, is built only when debug
            // logging is on.
            if(log.isDebugEnabled()){
                log.debug(SCREEN_TEXT[2] + errors.toString() + SCREEN_TEXT[1] + requestParams.toString() + SCREEN_TEXT[3]);
            }

            throw new WebDisplayErrorException(errors.toString());
        }
    }

    protected void initDateFormats(){
        dateFormat = DateFormats.getDateFormat();
        // Only the date format goes into the context; timeFormat is kept in the field alone.
        context.put( SCREEN_TEXT[0],dateFormat );
        timeFormat = DateFormats.getTimeFormat();
    }

    protected void initToolBar(){
        toolBarFactory = new ToolBarFactory( user );
        context.put( SCREEN_TEXT[11],toolBarFactory );
    }

    protected void initInputOptions() {
        inputOptionUtil = new UIInputOptionUtil();
        context.put(SCREEN_TEXT[10], inputOptionUtil);
    }

    protected void initServices() {
        initDateFormats();
        initToolBar();
        initInputOptions();
        context.put(SCREEN_TEXT[4],taskRunStateUtil);
        // If the key check throws, the failure is logged and that context entry is not set for
        // this request.
        try {
            boolean enabled = KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(3974883049L);
            context.put(SCREEN_TEXT[6], new Boolean(enabled));
        } catch (KeyException e) {
            log.error(SCREEN_TEXT[5],e);
        }
    }

    /**
     * Subclasses override this to return true when CP users may open the screen.
     */
    protected boolean isAccessAllowed(){
        return false;
    }

    /**
     * Never returns null: a throwable made without a message, such as new RuntimeException(),
     * yields the empty string.
     */
    protected String messageOf(Throwable th) {
        String errorMessage = th.getMessage();
        if(errorMessage == null) {
            errorMessage = "";
        }
        return errorMessage;

    }
}
