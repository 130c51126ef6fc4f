package ru.cydatia.sdk;

import androidx.annotation.NonNull;

/**
 * Callback для получения результата
 */
public interface ResultCallback {
    /**
     * Возвращает результат snapshotId
     *
     * @param snapshotId Идентификатор снимка оценки устройства
     */
    void onResult(@NonNull String snapshotId);

    /**
     * Возвращает ошибку
     *
     * @param throwable Ошибка
     */
    void onError(@NonNull Exception throwable);
}
