/*
 * A list filter for RestoredFile rows. The shared AbstractListFilter logic works with the class
 * that getListClass supplies.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class RestoredFilesListFilter extends AbstractListFilter<RestoredFile> {

    @Override
    protected Class<?> getListClass() {
        return RestoredFile.class;
    }

}
