/*
 * Keeps an options menu in step with the tracker's state and passes menu choices on to listeners.
 * Items are routed by group. Content items swap which of service or info is offered and report an
 * eContent. Status items swap start and stop, save the AVL state to settings storage and report an
 * eStatus. The logout item calls the logout listener. setContent and setStatus let code take the
 * same path as a tap. An item is shown by enabling it and making it visible together, and hidden
 * by the reverse.
 */
package mgps.service.tracklite.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import mgps.service.tracklite.R;

import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.settings.items.eAvlState;

public class MenuTracker {
    //<editor-fold defaultstate="collapsed" desc="Создаем переменные">
    protected Context _context  = null;
    protected Menu    _menu = null;

    /**
     * Last item routed through the content or debug group; it is written here but not read in this
     * class.
     */
    protected MenuItem _selected_view      = null;
    protected MenuItem _selected_status    = null;


    /**
     * Listeners are optional; every call site checks for null, so events are dropped while one is
     * unset.
     */
    protected iStatusChange _eStatusChange_listener = null;
    protected iContentChange _eContentChange_listener = null;
    protected iLogOut _eLogOut = null;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Создаем конструктор">
    public MenuTracker(Menu menu, Context context){
        _menu = menu;
        _context = context;
        // Runs last because Init reads _menu.
        Init();
    }
    //</editor-fold>

    public void Init() {
        //<editor-fold defaultstate="collapsed" desc="logout">
        setEnable(_menu.findItem(R.id.menu_logout));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="debug">
        if(Config.Debug) {
            // The debug group is turned on only when Config.Debug is true; otherwise it stays as
            // the menu resource defines it.
            _menu.setGroupEnabled(R.id.grp_debug, true);
            _menu.setGroupVisible(R.id.grp_debug, true);
        }
        //</editor-fold>

    }

    //<editor-fold defaultstate="collapsed" desc="Создаем интерфейс">
    public void setLogOutListener(iLogOut l){
        _eLogOut = l;
    }
    public void setStatusChangeListener(iStatusChange l){
        _eStatusChange_listener = l;
    }
    public void setContentChangeListener(iContentChange l){
        _eContentChange_listener = l;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Создаем методы">
    public void setContent(eContent c, int offset){
        // offset is not used here; it is passed unchanged to the content listener.
        switch (c){
            case SERVICE:
                onOptionsItemSelected(_menu.findItem(R.id.menu_service), offset);
                break;
            case INFO:
                onOptionsItemSelected(_menu.findItem(R.id.menu_info), offset);
                break;
            case ERROR:
                onOptionsItemSelected(_menu.findItem(R.id.menu_error_list), offset);
                break;
        }
    }
    public void setStatus(eStatus s){
        switch (s){
            case START:
                // Status changes take no offset, so 0 is passed and ChangeStatus never sees it.
                onOptionsItemSelected(_menu.findItem(R.id.menu_start), 0);
                break;
            case STOP:
                onOptionsItemSelected(_menu.findItem(R.id.menu_stop), 0);
                break;
        }
    }

    /**
     * Dispatch uses the item's group id, not its item id; items from any other group do nothing.
     */
    public void onOptionsItemSelected(MenuItem item, int offset){
        switch (item.getGroupId()) {
            case R.id.grp_content:
                ChangeContent(item, offset);
                _selected_view = item;
                break;
            case R.id.grp_status:
                ChangeStatus(item);
                _selected_status = item;
                break;
            case R.id.grp_logout:
                Logout();
                break;
            // Debug items go through ChangeContent, which acts only on the service, info and
            // error-list ids; any other debug id only updates _selected_view.
            case R.id.grp_debug:
                ChangeContent(item, offset);
                _selected_view = item;
                break;
        }
    }

    private void Logout(){
        if(_eLogOut != null) _eLogOut.LogOut();
    }
    private void ChangeStatus(MenuItem item){
        switch (item.getItemId()){
            case R.id.menu_start:
                setDisable(item);
                setEnable(_menu.findItem(R.id.menu_stop));
                // The state is saved before the listener runs, so a listener that reads settings
                // storage already sees ON.
                SettingsStorage.getAvlState(_context).setValue(eAvlState.ON);
                if(_eStatusChange_listener != null)
                    _eStatusChange_listener.onStatusChange(eStatus.START);
                break;
            case R.id.menu_stop:
                setDisable(item);
                setEnable(_menu.findItem(R.id.menu_start));
                SettingsStorage.getAvlState(_context).setValue(eAvlState.OFF);
                if(_eStatusChange_listener != null)
                    _eStatusChange_listener.onStatusChange(eStatus.STOP);
                break;
        }
    }
    /**
     * Example: choosing menu_service hides service and shows info, so the menu always offers the
     * view that is not current.
     */
    private void ChangeContent(MenuItem item, int offset){
        switch (item.getItemId()){
            case  R.id.menu_service:
                setDisable(item);
                setEnable(_menu.findItem(R.id.menu_info));
                if(_eContentChange_listener != null)
                    _eContentChange_listener.onContentChange(eContent.SERVICE, offset);
                break;
            case  R.id.menu_info:
                setDisable(item);
                setEnable(_menu.findItem(R.id.menu_service));
                if(_eContentChange_listener != null)
                    _eContentChange_listener.onContentChange(eContent.INFO, offset);
                break;
            case R.id.menu_error_list:
                // For the error list, the tapped item keeps its state; info is hidden and service
                // is offered.
                setDisable(_menu.findItem(R.id.menu_info));
                setEnable(_menu.findItem(R.id.menu_service));
                if(_eContentChange_listener != null)
                    _eContentChange_listener.onContentChange(eContent.ERROR, offset);
                break;
        }
    }



    /**
     * Changes only the menu, without writing settings storage or calling listeners as ChangeStatus
     * does.
     */
    public void ShowStart(){
        setEnable(_menu.findItem(R.id.menu_start));
        setDisable(_menu.findItem(R.id.menu_stop));
    }
    public void ShowStop(){
        setDisable(_menu.findItem(R.id.menu_start));
        setEnable(_menu.findItem(R.id.menu_stop));
    }

        /**
         * Acts only on an enabled item, so an item that is visible but already disabled stays
         * visible.
         */
        private void setDisable(MenuItem item){
        if(item.isEnabled()) {
            item.setVisible(false);
            item.setEnabled(false);
        }
    }
    private void setEnable(MenuItem item){
        if(!item.isEnabled()) {
            item.setVisible(true);
            item.setEnabled(true);

        }
    }
    //</editor-fold>

}
