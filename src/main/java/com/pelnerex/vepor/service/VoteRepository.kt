package com.pelnerex.vepor.service

import app.user.repository.AppRepository
import com.pelnerex.vepor.mvp.bean.VoteObject
import com.pelnerex.vepor.mvp.bean.VoteTask

/**
 * Votes of the status cards, sent by NetWorkService.
 */
class VoteRepository(private val appRepository: AppRepository) {
    /**
     * voteType 1 votes for task.voteItemId, any other value cancels the vote.
     */
    suspend fun vote(task: VoteTask): Map<String, VoteObject> =
        if (task.voteType == 1) appRepository.submitVote(task.voteObjectId, task.voteItemId)
        else appRepository.fetchVoteObjects(task.voteObjectId)
}
